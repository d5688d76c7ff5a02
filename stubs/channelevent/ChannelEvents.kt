// Stand-ins for the live SDK's channel events (not part of this project).
package channelevent

data class KickToSubChannelEvent(val uid: Long)

data class KickoffEvent(val uid: Long)

class MultiKickEvent

class ChannelStateEvent
