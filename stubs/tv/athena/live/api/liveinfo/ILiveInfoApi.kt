// Stand-in for the live SDK's live-info API (not part of this project).
package tv.athena.live.api.liveinfo

import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener

interface ILiveInfoApi {
    fun hasVideo(): Boolean
    fun getVideoCount(): Int
    fun addVideoCountChangeListener(listener: VideoCountChangeListener)
    fun removeVideoCountChangeListener(listener: VideoCountChangeListener)
}
