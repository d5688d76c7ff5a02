/*
 * Runs the host's side end to end and supplies the fixture that the other tests share.
 * ExampleHost.fill logs a user in and registers the services the plug-in looks up: the channel
 * service, auth, the login dialog, room info that names a compere, user info, the more-action
 * interceptor, the avatar frame, three chat containers with known margins, video preload, the
 * danmaku gift lists and the game info with two teams. The example test then starts the plug-in,
 * adds the container, joins, and prints what the no-video panel and then the video controls show.
 * texts gathers the visible strings of a view tree for these printouts and for the assertions
 * elsewhere.
 */
package com.yy.mobile.plugin.dreameropengame

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.douwan.giftlib.core.bean.GiftType
import com.douwan.giftlib.core.data.DanmuGiftProvider
import com.douwan.giftlib.core.data.GiftInfoProvider
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.util.AppContextHolder
import com.yy.core.auth.AuthCore
import com.yy.core.auth.IAuthCore
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.core.user.bean.ZyUserInfo
import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.dreamer.opengame.danmaku.model.TeamButton
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.dreamerchannel.core.api.ChannelRoomApi
import com.yy.mobile.plugin.dreamerchannel.core.api.IChannelRoomApi
import com.yy.mobile.plugin.dreamerchannel.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.dreamerchannel.ui.service.AvatarFrameApi
import com.yy.mobile.plugin.dreamerchannel.ui.service.ChatComponentApi
import com.yy.mobile.ylink.bridge.CoreApiManager
import liveroom.LiveRoomHolder
import login.LoginDialogApi
import moreaction.MoreActionInterceptor
import operation.GameInfo
import operation.OperationApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import sdk.AthenaLiveSDK
import service.ServiceLocator
import servicemanager.ServiceManagerProxy
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.live.channel.ChannelService
import tv.athena.live.channel.IChannelService
import userinfo.UserInfoApi
import java.util.concurrent.TimeUnit

/**
 * Plays the host app's part: fills its stand-ins with a room, starts the plug-in, shows the container, joins
 * the channel, and later starts the game's video. Run with `mvn -q test -Dtest=OpenGameHostExample`.
 */
@RunWith(RobolectricTestRunner::class)
class OpenGameHostExample {
    @Test
    fun showGameInRoom() {
        // Fill runs first, so every service is registered before the plug-in starts and looks for
        // it.
        val host = ExampleHost.fill()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        // The plug-in starts before the container is added, so the container finds OpenGameLib
        // already registered.
        OpenGamePlugin.start(activity.lifecycleScope)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, OpenGameContainerFragment.newInstance()).commitNow()
        host.channel.channelApi.join(ExampleHost.SID, ExampleHost.SSID, true)
        // One second of looper time lets the join's posted and delayed work finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val root = activity.findViewById<View>(android.R.id.content)
        println("no video, compere: " + root.findViewById<TextView>(R.id.compere_nick).text)

        // The game's video starts: the game's controls show over it.
        LiveRoomHolder.getRoom().setVideoCount(1)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        println("video on, team buttons: " + texts(root.findViewById(R.id.team_buttons_layout)).joinToString())
        val bar = root.findViewById<RecyclerView>(R.id.rv_quick_send)
        // Each quick-send row prints its gift name and quantity text.
        println("video on, quick-send bar: " + (0 until bar.childCount).joinToString { i ->
            val item = bar.getChildAt(i)
            "${item.findViewById<TextView>(R.id.tv_gift_name).text} ${item.findViewById<TextView>(R.id.tv_gift_quantity).text}"
        })

        // The host leaves the room.
        controller.pause().stop().destroy()
        OpenGamePlugin.stop()
        LiveRoomHolder.getRoom().setVideoCount(0)
    }
}

/** The texts of [view] and of the views in it. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The host's room: a logged-in user in a channel with no video, a compere, the chat views and the gifts. */
object ExampleHost {
    /**
     * SID and SSID name the channel the room joins. UID is the logged-in user, which the kick
     * tests compare against. COMPERE is the compere's uid.
     */
    const val SID = 1001L
    const val SSID = 2002L
    const val UID = 10086L
    const val COMPERE = 20001L
    /**
     * Two teams of game g1. A click on the second one records the join with button id blue.
     */
    val TEAMS = listOf(
        GameTeam("g1", "1", TeamButton("red", "红队", "#E53935", "#FFFFFF")),
        GameTeam("g1", "1", TeamButton("blue", "蓝队", "#1E88E5", "#FFFFFF"))
    )
    /**
     * Its colour string reaches listeners as the quick-gift interactionId and the quick-send bar
     * as barColor, and TEAMS becomes the team list of size 2.
     */
    val GAME = GameInfo(true, true, "#80FF5722", true, TEAMS)

    /**
     * The handles that tests use to drive the channel, read chat margins, change the compere and
     * reach users.
     */
    class Room(val channel: ChannelService, val chat: ChatComponentApi, val liveInfo: ChannelRoomApi, val users: UserInfoApi)

    fun fill(): Room {
        val app = RuntimeEnvironment.getApplication() as Application
        AppContextHolder.getInstance().setContext(app)
        // The user is logged in as UID; the tests log out to check the login prompts.
        LoginHelper.login(UID)
        val channel = ChannelService()
        ServiceLocator.register(IChannelService::class.java, channel)
        // The same channel service goes into both ServiceLocator and AthenaLiveSDK.
        AthenaLiveSDK.register(IChannelService::class.java, channel)
        ServiceManagerProxy.register(IAuthCore::class.java, AuthCore())
        ServiceManagerProxy.register(LoginDialogApi::class.java, LoginDialogApi())
        // The room starts without video, so the no-compere panel is what shows first.
        LiveRoomHolder.getRoom().setVideoCount(0)
        // The compere's uid is set here; NoVideoTest replaces this info to point at an unknown
        // user.
        val liveInfo = ChannelRoomApi().apply { loveRoomSmallLiveInfo = RoomSmallLiveInfo(SID, SSID, COMPERE) }
        CoreApiManager.getInstance().register(IChannelRoomApi::class.java, liveInfo)
        // Only the compere is known to user info, so any other uid finds no user.
        val users = UserInfoApi().apply { putUser(ZyUserInfo(COMPERE, "主持人小夏", "avatar/20001.png", 1)) }
        DartsApi.register(UserInfoApi::class.java, users)
        DartsApi.register(MoreActionInterceptor::class.java, MoreActionInterceptor())
        DartsApi.register(AvatarFrameApi::class.java, AvatarFrameApi())
        // Builds a 100x100 FrameLayout with the given top and bottom margins.
        fun container(top: Int, bottom: Int) = FrameLayout(app).apply {
            layoutParams = ViewGroup.MarginLayoutParams(100, 100).also { it.topMargin = top; it.bottomMargin = bottom }
        }
        // ChatAreaTest expects the 300/20 and 40/0 margins back after the container is removed.
        val chat = ChatComponentApi(container(300, 20), container(40, 0), container(0, 0))
        ServiceLocator.register(ChatComponentApi::class.java, chat)
        ServiceLocator.register(PreloadVideoApi::class.java, PreloadVideoApi())
        val danmu = GiftType.DAMUGAME.filterType
        // QuickSendTest expects gift ids 1, 2 and 3. Gift 9 is not of the danmaku type, id 3
        // exists only in the room's gift info, and id 2 shows this list's name rather than the
        // room's.
        DartsApi.register(DanmuGiftProvider::class.java, DanmuGiftProvider(listOf(
            GiftInfo(1, "弹幕火箭", danmu, "gift/1.png", "x1"),
            GiftInfo(2, "弹幕爱心", danmu, "gift/2.png", "x5"),
            GiftInfo(9, "玫瑰", 1, "gift/9.png", "x1")
        ), listOf(2L, 3L)))
        ServiceLocator.register(GiftInfoProvider::class.java, GiftInfoProvider().apply {
            putGiftInfo(ZWRoomType.LOVE, GiftInfo(2, "爱心", danmu, "gift/2b.png", "x1"))
            // Gift 3 is marked disabled yet still appears in the quick-send bar.
            putGiftInfo(ZWRoomType.LOVE, GiftInfo(3, "弹幕飞机", danmu, "gift/3.png", "x10", disabled = true))
        })
        // Tests replace this game info with null, or with one team, to check failures and
        // refusals.
        OperationApi.putGameInfo(SID, SSID, GAME)
        return Room(channel, chat, liveInfo, users)
    }
}
