/*
 * Checks the quick-send gift bar. It shows the room's danmaku gifts with the game's colour, a row
 * click selects that row alone, and send posts the selected gift on AppBus. A game state gift
 * result refills the bar, and the quick-gift off state hides it.
 */
package com.yy.mobile.plugin.dreameropengame

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.douwan.giftlib.core.bean.GiftType
import com.yy.mobile.AppBus
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.dreameropengame.quicksend.QuickSendView
import event.QuickSendClickEvent
import gamestate.GameStateEvent
import liveroom.LiveRoomHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import tv.athena.gift.core.giftapi.bean.GiftInfo

class QuickSendTest : HostTest() {
    private val danmu = GiftType.DAMUGAME.filterType

    private fun bar() = view<QuickSendView>(R.id.quick_send)

    @Test
    fun theBarShowsTheDanmakuGiftsAndSendPostsTheSelectedOne() {
        // Video is turned on before the container shows, so the bar is visible.
        LiveRoomHolder.getRoom().setVideoCount(1)
        showContainer()
        assertEquals(View.VISIBLE, bar().visibility)
        assertEquals(listOf(1, 2, 3), bar().quickSendData.map { it.propsId })
        assertEquals(listOf("弹幕火箭", "弹幕爱心", "弹幕飞机"), bar().quickSendData.map { it.name })
        assertEquals("#80FF5722", bar().barColor)

        val list = view<RecyclerView>(R.id.rv_quick_send)
        // Clicking the third row selects it and clears the other two.
        list.getChildAt(2).performClick()
        idle()
        assertEquals(listOf(false, false, true), bar().quickSendData.map { it.selected })
        // The subscription starts before the send click, so the posted event is captured.
        val clicks = AppBus.getDefault().observe(QuickSendClickEvent::class.java).test()
        list.getChildAt(2).findViewById<View>(R.id.tv_send).performClick()
        // The event carries gift 3, the danmaku type and 0.
        clicks.assertValues(QuickSendClickEvent(3, danmu, 0))
    }

    @Test
    fun aGameStateEventRefillsTheBarAndTheOffStateHidesIt() {
        val container = showContainer()
        RxBus.getDefault().post(GameStateEvent(GameStateEvent.GiftResult(listOf(GiftInfo(7, "弹幕烟花", danmu)))))
        idle()
        // Gift 7 from the result takes the first place, and gifts 2 and 3 remain.
        assertEquals(listOf(7, 2, 3), bar().quickSendData.map { it.propsId })

        container.onQuickGiftUIState(false, null)
        // The off state hides the bar without an idle.
        assertEquals(View.GONE, bar().visibility)
    }
}
