// Stand-in for the live SDK's channel service (not part of this project).
package tv.athena.live.channel

interface IChannelService {
    val channelApi: ChannelApi
}

class ChannelService : IChannelService {
    override val channelApi = ChannelApi()
}

data class ChannelInfo(val topSid: Long, val subSid: Long)
