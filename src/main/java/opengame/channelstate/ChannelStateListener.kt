/*
 * Receives a channel's join state; a state event without a joined channel reports false.
 */
package opengame.channelstate

interface ChannelStateListener {
    fun onChannelStateChange(join: Boolean)
}
