// Stand-ins for the live SDK's video-count listeners (not part of this project).
package tv.athena.live.api.liveinfo.listener

interface VideoCountChangeListener {
    fun onVideoCountChange(videoCount: Int)
}

abstract class AbsVideoCountChangeListener : VideoCountChangeListener
