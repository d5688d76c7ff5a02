// Stand-in for the live SDK's channel API (not part of this project): tracks the user's channel and tells its event
// handlers of join results, leaves and kicks. join, leave, kickoff and multiKick are the host's way in.
package tv.athena.live.channel;

import channelevent.KickoffEvent;
import channelevent.MultiKickEvent;
import channelhandler.ChannelEventHandler;
import com.yy.mobile.bizmodel.login.LoginHelper;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import tv.athena.live.channel.api.JoinResult;

public class ChannelApi {
    private final List<ChannelEventHandler> handlers = new CopyOnWriteArrayList<>();
    private ChannelInfo currentChannel;

    public ChannelInfo getCurrentChannel() {
        return currentChannel;
    }

    public boolean hasJoined() {
        return currentChannel != null;
    }

    public void addEventHandler(ChannelEventHandler handler) {
        handlers.add(handler);
    }

    public void removeEventHandler(ChannelEventHandler handler) {
        handlers.remove(handler);
    }

    public void join(long topSid, long subSid, boolean success) {
        if (success) {
            currentChannel = new ChannelInfo(topSid, subSid);
        }
        JoinResult result = new JoinResult(new JoinResult.JoinRes(success));
        for (ChannelEventHandler handler : handlers) {
            handler.onJoinChannelResultEvent(result);
        }
    }

    public void leave() {
        long sid = currentChannel == null ? 0 : currentChannel.getTopSid();
        currentChannel = null;
        for (ChannelEventHandler handler : handlers) {
            handler.onLeaveChannelResultEvent(sid);
        }
    }

    public void kickoff(long uid) {
        if (uid == LoginHelper.getUid()) {
            currentChannel = null;
        }
        for (ChannelEventHandler handler : handlers) {
            handler.onKickoffEvent(new KickoffEvent(uid));
        }
    }

    public void multiKick() {
        currentChannel = null;
        for (ChannelEventHandler handler : handlers) {
            handler.onMultiKickEvent(new MultiKickEvent());
        }
    }
}
