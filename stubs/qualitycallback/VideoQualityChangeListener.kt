// Stand-in for the media SDK's quality listener (not part of this project).
package qualitycallback

import qualitymodel.VideoQuality

interface VideoQualityChangeListener {
    fun onUpdateAvaliableVideoQualities(videoQualities: MutableList<VideoQuality>?)
}
