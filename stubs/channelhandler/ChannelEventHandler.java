// Stand-in for the live SDK's channel event handler base (not part of this project): each event does nothing
// unless a subclass overrides it.
package channelhandler;

import channelevent.ChannelStateEvent;
import channelevent.KickToSubChannelEvent;
import channelevent.KickoffEvent;
import channelevent.MultiKickEvent;
import tv.athena.live.channel.api.JoinResult;

public class ChannelEventHandler {
    public void onJoinChannelResultEvent(JoinResult joinRes) {
    }

    public void onLeaveChannelResultEvent(long sid) {
    }

    public void onKickToSubChannelEvent(KickToSubChannelEvent event) {
    }

    public void onKickoffEvent(KickoffEvent kickoffResult) {
    }

    public void onMultiKickEvent(MultiKickEvent allBlackNty) {
    }

    public void onChannelStateEvent(ChannelStateEvent event) {
    }
}
