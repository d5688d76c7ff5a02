// Stand-in for the channel module's room API (not part of this project): the love room's live info, set by the host.
package com.yy.mobile.plugin.dreamerchannel.core.api

import com.yy.core.room.bean.RoomSmallLiveInfo

interface IChannelRoomApi {
    val loveRoomSmallLiveInfo: RoomSmallLiveInfo?
}

class ChannelRoomApi : IChannelRoomApi {
    override var loveRoomSmallLiveInfo: RoomSmallLiveInfo? = null
}
