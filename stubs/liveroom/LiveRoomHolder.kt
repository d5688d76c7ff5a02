// Stand-in for the live SDK's room holder (not part of this project): one room whose live info keeps the video
// count and tells its listeners; setVideoCount is the host's way in.
package liveroom

import tv.athena.live.api.IYYViewerComponentApi
import tv.athena.live.api.liveinfo.ILiveInfoApi
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener
import java.util.concurrent.CopyOnWriteArrayList

object LiveRoomHolder {
    private val room = LiveRoom()

    fun getRoom() = room
}

class LiveRoom : IYYViewerComponentApi, ILiveInfoApi {
    private val listeners = CopyOnWriteArrayList<VideoCountChangeListener>()
    private var videoCount = 0

    fun <T> getLiveRoomComponentApi(type: Class<T>): T = type.cast(this)

    override fun getLiveInfoApi(): ILiveInfoApi = this

    override fun hasVideo() = videoCount > 0

    override fun getVideoCount() = videoCount

    fun setVideoCount(count: Int) {
        videoCount = count
        listeners.forEach { it.onVideoCountChange(count) }
    }

    override fun addVideoCountChangeListener(listener: VideoCountChangeListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeVideoCountChangeListener(listener: VideoCountChangeListener) {
        listeners.remove(listener)
    }
}
