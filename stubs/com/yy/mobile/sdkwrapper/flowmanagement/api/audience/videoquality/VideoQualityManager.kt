// Stand-in for the media SDK's video-quality manager (not part of this project): the lines with their qualities,
// the current line, source and selected quality; switching changes them and tells the listeners. setLines is the
// host's way in.
package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality

import qualitycallback.VideoQualityChangeListener
import qualitymodel.VideoLine
import qualitymodel.VideoQuality
import java.util.concurrent.CopyOnWriteArrayList

class VideoQualityManager private constructor() {
    private val listeners = CopyOnWriteArrayList<VideoQualityChangeListener>()
    var fullQualityVideoLines: List<VideoLine> = emptyList()
        private set
    var currentVideoLine = 0
        private set
    var currentVideoSource = 0
        private set
    var selectedVideoQuality = VideoQuality(0, "")
        private set
    var cachedQuality: VideoQuality? = null
        private set

    val currentLineName: String get() = "line $currentVideoLine"

    val qualitiesForCurrentLine: MutableList<VideoQuality>?
        get() = fullQualityVideoLines.find { it.line == currentVideoLine && it.source == currentVideoSource }
            ?.qualities?.toMutableList()

    fun setLines(lines: List<VideoLine>, selected: VideoQuality) {
        fullQualityVideoLines = lines
        switchVideoQuality(selected, lines.first().line, lines.first().source)
    }

    fun saveCacheQuality(quality: VideoQuality) {
        cachedQuality = quality
    }

    fun switchVideoQuality(quality: VideoQuality, line: Int, source: Int) {
        selectedVideoQuality = quality
        currentVideoLine = line
        currentVideoSource = source
        listeners.forEach { it.onUpdateAvaliableVideoQualities(qualitiesForCurrentLine) }
    }

    fun addVideoQualityChangeListener(listener: VideoQualityChangeListener) = listeners.addIfAbsent(listener)

    fun removeVideoQualityChangeListener(listener: VideoQualityChangeListener) = listeners.remove(listener)

    companion object {
        private val instance = VideoQualityManager()
        @JvmStatic fun getInstance() = instance
    }
}
