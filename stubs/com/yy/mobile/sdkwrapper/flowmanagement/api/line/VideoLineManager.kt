// Stand-in for the media SDK's line manager (not part of this project): tells its listeners of a broken line;
// notifyLineBroken is the host's way in.
package com.yy.mobile.sdkwrapper.flowmanagement.api.line

import java.util.concurrent.CopyOnWriteArrayList

interface VideoLineListener {
    fun onCurrentLineBroken(brokenLine: Int)
}

class VideoLineManager private constructor() {
    private val listeners = CopyOnWriteArrayList<VideoLineListener>()

    fun addVideoLineListener(listener: VideoLineListener) = listeners.addIfAbsent(listener)

    fun removeVideoLineListener(listener: VideoLineListener) = listeners.remove(listener)

    fun notifyLineBroken(line: Int) = listeners.forEach { it.onCurrentLineBroken(line) }

    companion object {
        private val instance = VideoLineManager()
        @JvmStatic fun getInstance() = instance
    }
}
