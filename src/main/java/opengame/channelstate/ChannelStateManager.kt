/*
 * Tracks whether the current user is in a channel by handling the channel service's events and
 * reporting join true or false to ChannelStateListeners. registerToChannel subscribes and seeds
 * the flag from hasJoined without notifying anyone. Each event handler then updates the flag and
 * fans out. unregisterFromChannel unsubscribes, resets the flag and drops all listeners, so
 * listeners have to be added again after a new registration.
 */
package opengame.channelstate

import channelevent.ChannelStateEvent
import channelevent.KickToSubChannelEvent
import channelevent.KickoffEvent
import channelevent.MultiKickEvent
import channelhandler.ChannelEventHandler

import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.util.log.Logger

import service.ServiceLocator

import tv.athena.live.channel.IChannelService
import tv.athena.live.channel.api.JoinResult

private const val TAG = "[open game] ChannelStateListener"

internal class ChannelStateManager : ChannelEventHandler() {

    /**
     * A set, so adding the same instance twice keeps one copy, while separate object expressions
     * each count.
     */
    private val listeners = mutableSetOf<ChannelStateListener>()
    private var joined = false

    private fun dispatchChannelState(join: Boolean) {
        // Set before listeners run, so a listener that calls isJoined sees the new value. Repeated
        // events send repeated callbacks, for example a kickoff followed by a leave result gives
        // false twice.
        joined = join
        listeners.forEach {
            it.onChannelStateChange(join)
        }
    }

    fun addChannelStateListener(listener: ChannelStateListener) {
        listeners.add(listener)
        Logger.info(TAG, "addChannelStateListener $listener")
    }

    fun isJoined() = joined

    fun registerToChannel() {
        val channelService = ServiceLocator.getService(IChannelService::class.java)
        val channelApi = channelService?.channelApi
        if (channelApi != null) {
            channelApi.addEventHandler(this)
            // Seeding does not dispatch, so the caller must check isJoined itself to act on an
            // existing join.
            joined = channelApi.hasJoined()
        } else {
            // Without the service, nothing is subscribed and the flag keeps its previous value.
            Logger.error(TAG, "IChannelService when register")
        }
    }

    fun unregisterFromChannel() {
        val channelService = ServiceLocator.getService(IChannelService::class.java)
        val channelApi = channelService?.channelApi
        if (channelApi != null) {
            channelApi.removeEventHandler(this)
        } else {
            Logger.error(TAG, "IChannelService when unregister")
        }
        // Reset even when the service is missing, so isJoined reads false after this call.
        joined = false
        listeners.clear()
    }

    override fun onJoinChannelResultEvent(joinRes: JoinResult) {
        super.onJoinChannelResultEvent(joinRes)
        Logger.info(TAG, "onJoinChannelResultEvent:$joinRes")
        // True only when joinRes is present and successful, so a failed join is reported the same
        // way as a leave.
        dispatchChannelState(joinRes.joinRes?.isSuccess() == true)
    }

    override fun onKickToSubChannelEvent(event: KickToSubChannelEvent) {
        super.onKickToSubChannelEvent(event)
        Logger.info(TAG, "onKickToSubChannelEvent:$event")
        // Kicks aimed at other users are ignored.
        if (event.uid == LoginHelper.getUid()) {
            dispatchChannelState(false)
        }
    }

    override fun onKickoffEvent(kickoffResult: KickoffEvent) {
        super.onKickoffEvent(kickoffResult)
        Logger.info(TAG, "onKickoffEvent:$kickoffResult")
        if (kickoffResult.uid == LoginHelper.getUid()) {
            //我被踢出了频道
            dispatchChannelState(false)
        }
    }

    override fun onLeaveChannelResultEvent(sid: Long) {
        super.onLeaveChannelResultEvent(sid)
        Logger.info(TAG, "onLeaveChannelResultEvent sid:$sid")
        dispatchChannelState(false)
    }

    override fun onMultiKickEvent(allBlackNty: MultiKickEvent) {
        super.onMultiKickEvent(allBlackNty)
        Logger.info(TAG, "onMultiKickEvent:$allBlackNty")
        // Unlike the kick events, this one has no uid check and always counts as leaving.
        dispatchChannelState(false)
    }

    override fun onChannelStateEvent(event: ChannelStateEvent) {
        super.onChannelStateEvent(event)
        // The joined state is read from the channel, as in registerToChannel, so the flag and the
        // listeners follow it.
        val channelApi = ServiceLocator.getService(IChannelService::class.java)?.channelApi
        // A missing service or channel API counts as not joined.
        dispatchChannelState(channelApi?.hasJoined() == true)
    }

}
