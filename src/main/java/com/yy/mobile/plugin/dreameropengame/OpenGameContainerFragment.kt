/*
 * Hosts the open-game overlay inside a live room: it adds an audio child fragment, a quick-send
 * gift bar and a team-button child fragment, and moves the shared chat container's margins so chat
 * fits around the game. OpenGameLib callbacks, the video-count listener, the global layout
 * listener and the public handlers for ActivityBarEvent, GameDataEvent and GameStateEvent all end
 * in setChatAndExtraMargin or in edits to the alignChatLayout layout params. onViewCreated must
 * record the chat container's original margins before it first changes them, because onDestroyView
 * writes those saved values back. onDestroyView also unregisters every listener, callback and bus
 * subscription that onViewCreated and setup registered. A RemoveOpenGameViewEvent on the bus
 * removes this fragment from its parent.
 */
package com.yy.mobile.plugin.dreameropengame

import gamedata.GameDataEvent

import gamestate.GameStateEvent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.fragment.app.Fragment

import com.douwan.giftlib.core.bean.GiftInfoExtFunKt
import com.douwan.giftlib.core.bean.GiftType
import com.douwan.giftlib.core.data.DanmuGiftProvider
import com.douwan.giftlib.core.data.GiftInfoProvider
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.dreamer.bottomsheet.interceptor.MoreActionInterceptor
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.dreamer.opengame.OpenGameLib
import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.dreamer.opengame.OpenGameListener
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.dreamerchannel.core.baseroom.bean.ZWRoomType
import com.yy.mobile.plugin.dreamerchannel.ui.dlc.FragmentUtils
import com.yy.mobile.plugin.dreamerchannel.ui.service.ChatComponentApi
import com.yy.mobile.plugin.dreameropengame.quicksend.QuickSendView
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl
import com.yy.mobile.ui.activitybar.ActivityBarEvent
import com.yy.mobile.util.visibleIf
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.MLog
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.StatusBarUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.HashSet

import opengame.menu.VideoQualityMenuAction

import service.ServiceLocator

import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.live.api.IYYViewerComponentApi
import tv.athena.live.api.liveinfo.ILiveInfoApi
import tv.athena.live.api.liveinfo.listener.VideoCountChangeListener

import liveroom.LiveRoomHolder

import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoApi

/**
 * Acts as game UI listener, as an interceptor that can add entries to the chat's more-actions
 * menu, and as a video count listener that shows the chat-aligned layout only while video exists.
 */
class OpenGameContainerFragment : Fragment(), OpenGameListener, MoreActionInterceptor,
    VideoCountChangeListener {

    /**
     * True while a TeamButtonFragment is attached; it stops a second add and makes
     * setChatAndExtraMargin use the 38dp team bottom margin.
     */
    private var teamAdded = false

    private var quickSendView: QuickSendView? = null

    private var alignChatLayout: FrameLayout? = null

    /**
     * These three are captured in onViewCreated before any margin change, then restored in
     * resetChatAndExtraMargin; the bottom value is also the fallback when neither quick send nor
     * team buttons are shown.
     */
    private var oldChatMarginTop = 0
    private var oldChatMarginBottom = 0
    private var oldExtraMarginTop = 0

    /**
     * Updated by onEmotionStateChanged; while true the chat top margin is forced to 0.
     */
    private var emotionKeyboardShowing = false

    companion object Factory {
        private const val TAG = "[open game] OpenGameContainerFragment"

        fun newInstance(): OpenGameContainerFragment {
            return OpenGameContainerFragment()
        }
    }

    private val viewCache = mutableMapOf<Any, Any>()

    /**
     * Holds the RxBus remove-event subscription so onDestroyView can drop it.
     */
    private val disposables = CompositeDisposable()

    private var teamButtonFragment: TeamButtonFragment? = null

    /**
     * Runs from onViewCreated after alignChatLayout has been looked up, since
     * updateVideoVisibility sets that view's visibility straight away.
     */
    private fun setup() {
        addAudioComponent()
        subscribeRemoveEvent()
        registerGameCallback()
        updateVideoVisibility()
    }

    private var eventBinder: EventBinder? = null

    private fun addAudioComponent() {
        MLog.info(TAG, "addAudioComponent")
        val noVideoFragment = NoVideoFragment()
        FragmentUtils.addFragment(
            this.childFragmentManager,
            noVideoFragment,
            R.id.no_compere_layout,
            true
        )
    }

    private fun registerGameCallback() {
        OpenGameLib.registerListener(this)
    }

    private fun unregisterGameCallback() {
        OpenGameLib.unregisterListener(this)
    }

    /**
     * Observing on the main thread keeps the fragment removal on the UI thread; an error is only
     * logged, and under RxJava it also ends the subscription, so later remove events are ignored.
     */
    private fun subscribeRemoveEvent() {
        val disposable = RxBus.getDefault()
            .observe(RemoveOpenGameViewEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                FragmentUtils.removeFragment(parentFragmentManager, this@OpenGameContainerFragment)
                MLog.info(TAG, "got RemoveOpenGameViewEvent")
            }, {
                MLog.error(TAG, "listenerRemoveEvent", it)
            })
        disposables.add(disposable)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dog_layout_fragment_container,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        DartsApi.getDartsNullable(ChatComponentApi::class.java)?.removeMoreActionListener(this)

        // Cleared rather than disposed, so a view created again can subscribe to the remove event.
        disposables.clear()

        unregisterGameCallback()

        // Puts the chat and extra containers back to the margins saved in onViewCreated, so the
        // room chat regains its layout once the game view is gone.
        resetChatAndExtraMargin()

        LiveRoomHolder.getRoom()
            .getLiveRoomComponentApi(IYYViewerComponentApi::class.java).getLiveInfoApi()
            .removeVideoCountChangeListener(this@OpenGameContainerFragment)

        // Empties viewCache.
        clearCache()

        eventBinder?.unBindEvent()
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Recomputes the chat margins only when the height of alignChatLayout changes. lastHeight
     * starts at 0, so the first layout with, say, 600px runs setChatAndExtraMargin, and later
     * passes that still report 600px skip it.
     */
    private val globalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        private var lastHeight: Int? = 0

        override fun onGlobalLayout() {
            if (lastHeight != alignChatLayout?.height) {
                setChatAndExtraMargin()
            }
            lastHeight = alignChatLayout?.height
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binder is created once and reused if the view is created again; onDestroyView
        // unbinds it.
        if (eventBinder == null) {
            eventBinder = OpenGameContainerEventProxy()
        }
        eventBinder?.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        ServiceLocator.get(ChatComponentApi::class.java)?.addMoreActionListener(this)

        quickSendView = view.findViewById(R.id.quick_send)
        alignChatLayout = view.findViewById(R.id.ly_align_chat_screen)
        // The layout listener is removed when the view detaches, so a destroyed view does not keep
        // calling back into this fragment.
        alignChatLayout?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        alignChatLayout?.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                alignChatLayout?.removeOnAttachStateChangeListener(this)
                alignChatLayout?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        })
        //记录最原始的内容区域margin
        oldChatMarginTop =
            (ServiceLocator.get(ChatComponentApi::class.java)?.chatContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        // Each saved margin falls back to 0 when the container or its MarginLayoutParams is
        // absent.
        oldChatMarginBottom =
            (ServiceLocator.get(ChatComponentApi::class.java)?.chatContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        oldExtraMarginTop =
            (ServiceLocator.get(ChatComponentApi::class.java)?.extraContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

        // Runs only after the original margins are saved, so the values restored later are the
        // untouched ones.
        setChatAndExtraMargin()
        setup()
    }

    private fun resetChatAndExtraMargin() {
        ServiceLocator.get(ChatComponentApi::class.java)?.setChatMargins(top = oldChatMarginTop, bottom = oldChatMarginBottom)
        ServiceLocator.get(ChatComponentApi::class.java)?.setExtraMargins(top = oldExtraMarginTop)

        MLog.info(
            TAG,
            "resetChatAndExtraMargin oldChatMarginTop: $oldChatMarginTop" +
                    ",oldExtraMarginTop: $oldExtraMarginTop"
        )
    }

    /**
     * Only the chat container margins are written here; the extra container is touched only by the
     * reset.
     */
    private fun setChatAndExtraMargin() {
        // 顶部间距：表情键盘显示时为0，否则为屏幕高度减去固定区域和状态栏高度
        // 底部间距：快速发送可见时为90dp，已添加组队按钮时为38dp，否则为原始值
        val chatMarginTop =
            if (emotionKeyboardShowing) {
                0
            } else {
                // With density 3, a 2400px screen and a 72px status bar, this gives 2400 - 330 -
                // 750 - 72 = 1248px.
                ScreenUtil.getInstance().height - KtExtentionsUtil.dp(110).toInt() - KtExtentionsUtil.dp(
                    250
                ).toInt() - StatusBarUtil.getStatusBarHeight(context)
            }
        // The checks run in order: a visible quick-send bar wins (90dp) even when team buttons
        // exist; with no team the saved bottom margin is kept; otherwise 38dp.
        val chatMarginBottom =
            if (quickSendView?.visibility == View.VISIBLE) {
                KtExtentionsUtil.dp(90).toInt()
            } else if (!teamAdded) {
                oldChatMarginBottom
            } else
                KtExtentionsUtil.dp(38).toInt()

        ServiceLocator.get(ChatComponentApi::class.java)?.setChatMargins(top = chatMarginTop, bottom = chatMarginBottom)

        MLog.info(
            TAG,
            "setChatAndExtraMargin chatMarginTop: $chatMarginTop" +
                    ",chatMarginBottom: $chatMarginBottom"
        )

    }

    /**
     * Showing the bar fills it from the danmu gift cache, using a translucent default colour when
     * barColor is null; if the cache or its provider is missing, the bar becomes visible with no
     * new data.
     */
    override fun onQuickGiftUIState(isVisible: Boolean, barColor: String?) {
        MLog.info(TAG, "onQuickGiftUIState isVisible:$isVisible")
        if (isVisible) {
            quickSendView?.visibility = View.VISIBLE
            val giftCacheList =
                DartsApi.getDartsNullable(DanmuGiftProvider::class.java)?.getGiftCacheList()
            if (giftCacheList != null) {
                quickSendView?.updateQuickSendData(collectQuickSendGifts(giftCacheList), barColor ?: "#60000000")
            }
        } else {
            quickSendView?.visibility = View.GONE
        }
    }

    /**
     * A visible state with null or empty teams changes nothing, so existing buttons stay; a hidden
     * state removes them.
     */
    override fun onTeamUIState(isVisible: Boolean, teams: List<GameTeam>?) {
        MLog.info(
            TAG,
            "onTeamUIState isVisible:$isVisible team size:${teams?.size}"
        )

        if (isVisible) {
            if (!teams.isNullOrEmpty()) {
                addTeamView(teams)
            }
        } else {
            removeTeamView()
        }

    }

    /**
     * Sets the initial visibility from hasVideo, then keeps it current through onVideoCountChange;
     * onDestroyView removes the listener.
     */
    private fun updateVideoVisibility() {
        val liveInfoApi: ILiveInfoApi =
            LiveRoomHolder.getRoom().getLiveRoomComponentApi(IYYViewerComponentApi::class.java)
                .getLiveInfoApi()
        alignChatLayout?.visibleIf(liveInfoApi.hasVideo())

        liveInfoApi.addVideoCountChangeListener(this)

    }

    override fun onVideoCountChange(videoCount: Int) {
        alignChatLayout?.visibleIf(videoCount > 0)
    }

    /**
     * The first call attaches a new TeamButtonFragment with the given teams, and later calls pass
     * the new list to that same instance.
     */
    private fun addTeamView(teams: List<GameTeam>) {
        MLog.info(TAG, "addTeamView=${teamAdded}")

        if (!teamAdded) {
            teamAdded = true

            val teamButtonFragment = TeamButtonFragment.newInstance(teams)
            FragmentUtils.addFragment(
                this.childFragmentManager,
                teamButtonFragment,
                R.id.team_buttons_layout,
                true
            )
            this@OpenGameContainerFragment.teamButtonFragment = teamButtonFragment
        } else {
            teamButtonFragment?.updateButtons(teams)
        }
    }

    /**
     * Detaches whatever fragment sits in team_buttons_layout and clears the flag, so the next
     * visible state builds a fresh fragment.
     */
    private fun removeTeamView() {
        MLog.info(TAG, "removeTeamComponent=${teamAdded}")

        if (teamAdded) {
            teamAdded = false
            FragmentUtils.removeFragmentById(this.childFragmentManager, R.id.team_buttons_layout)
        }
    }

    override fun onGameProcessState(isOpen: Boolean) {
        MLog.info(TAG, "onGameProcessState isOpen:$isOpen")
    }

    /**
     * Right margin is 115dp with the activity bar shown and 88dp without; the bottom margin
     * follows the chat bottom container height. The params are edited in place, so requestLayout
     * is needed to apply them.
     */
    fun onActViewVisibleChange(args: ActivityBarEvent) {
        MLog.debug(TAG, "onActViewVisibleChange visible=${args.isVisible()}")
        if (args.isVisible()) {
            (alignChatLayout?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                rightMargin = KtExtentionsUtil.dp(115).toInt()
            }
        } else {
            (alignChatLayout?.layoutParams as? FrameLayout.LayoutParams)?.apply {
                rightMargin = KtExtentionsUtil.dp(88).toInt()
            }
        }
        ServiceLocator.get(ChatComponentApi::class.java)?.bottomContainer?.let { bottomContainer ->
            (alignChatLayout?.layoutParams as? FrameLayout.LayoutParams)?.bottomMargin =
                bottomContainer.height
        }
        alignChatLayout?.requestLayout()
    }

    /**
     * While the emotion keyboard shows, the layout sits above both the bottom container and the
     * keyboard: with a 150px container and an 800px keyboard the bottom margin is 950px. When it
     * hides, only the container height remains.
     */
    fun onEmotionStateChanged(args: GameDataEvent) {
        MLog.info(
            TAG,
            "onChannelChatEmotionStateChangeEvent show: ${args.show}, keyboardHeight: ${args.keyboardHeight}"
        )

        this.emotionKeyboardShowing = args.show
        if (args.show) {
            ServiceLocator.get(ChatComponentApi::class.java)?.bottomContainer?.let { bottomContainer ->
                (alignChatLayout?.layoutParams as? FrameLayout.LayoutParams)?.bottomMargin =
                    bottomContainer.height + args.keyboardHeight
            }
        } else {
            ServiceLocator.get(ChatComponentApi::class.java)?.bottomContainer?.let { bottomContainer ->
                (alignChatLayout?.layoutParams as? FrameLayout.LayoutParams)?.bottomMargin =
                    bottomContainer.height
            }
        }
        alignChatLayout?.requestLayout()
        // Runs after the flag changes, so the chat top margin switches between 0 and the
        // screen-derived value.
        setChatAndExtraMargin()
    }

    /**
     * Refreshes the gift list without a bar colour and does nothing when the event has no gift
     * list.
     */
    fun refreshQuickSend(event: GameStateEvent) {
        MLog.debug(TAG, "refreshQuickSend ${event}")

        val giftData = event.giftResult?.giftList
        if (giftData != null) {
            quickSendView?.updateQuickSendData(collectQuickSendGifts(giftData))
        }
    }

    /**
     * Gifts matching the danmu game filter type are joined by the provider's danmu gift ids, then
     * deduplicated by propsId, keeping the first one seen. For example, filtered ids [5, 7] plus
     * provider ids [7, 9] become [5, 7, 7, 9] and then [5, 7, 9]. The filtered entry for 7 wins
     * because it comes first.
     */
    private fun collectQuickSendGifts(giftData: List<GiftInfo>): List<GiftInfo> {
        val quickGiftList =
            giftData.filter {
                it.type == GiftType.DAMUGAME.filterType &&
                        GiftInfoExtFunKt.isDanmuGift(it)
            }.toMutableList()

        val providerGiftList = mutableListOf<GiftInfo>()
        DartsApi.getDartsNullable(DanmuGiftProvider::class.java)?.danmuGiftIds?.forEach { id ->
            ServiceLocator.get(GiftInfoProvider::class.java)?.getGiftInfo(ZWRoomType.LOVE, id.toInt())
                ?.let {
                    providerGiftList.add(it)
                }
        }
        //a和c合成一个list，作为本次计算的b
        quickGiftList.addAll(providerGiftList)
        //b中按propsId去重
        val distinctGiftList = mutableListOf<GiftInfo>()
        val idSet = HashSet<Int>()

        // 遍历原始列表，将元素添加到新列表中（只添加成功插入到集合中的元素）
        for (item in quickGiftList) {
            if (idSet.add(item.propsId)) {
                distinctGiftList.add(item)
            }
        }

        return distinctGiftList
    }

    /**
     * Only menu type 1 is handled: a video quality item with its label and icon is added when mix
     * play is on and a video is playing. Other types leave actions unchanged.
     */
    override fun handleMoreAction(type: Int, actions: MutableList<Any>) {
        val isMixPlay = ServiceLocator.get(PreloadVideoApi::class.java)?.isMixPlay == true
        val hasVideoPlaying = VideoPlayStatusEventHandlerImpl.getInstance().hasVideoPlaying()
        MLog.info(
            TAG,
            "handleMoreAction type: $type, isMixPlay: $isMixPlay, hasVideoPlaying: $hasVideoPlaying"
        )
        when (type) {
            1 -> {
                if (isMixPlay && hasVideoPlaying) {
                    VideoQualityMenuAction().run {
                        setData(MenuInfo("画质", R.drawable.dog_more_video_quality))
                        actions.add(this)
                    }
                }
            }
            else -> {}
        }
    }

}
