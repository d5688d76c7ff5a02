/*
 * Checks how the open game container rearranges the host's chat area. The chat margins change when
 * the channel is joined and go back to the host's own values when the container leaves. RxBus
 * events move and hide the chat-aligned layout. A remove event takes the container out even after
 * its view was rebuilt.
 */
package com.yy.mobile.plugin.dreameropengame

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.yy.mobile.RxBus
import com.yy.mobile.ui.activitybar.ActivityBarEvent
import com.yy.mobile.util.ScreenUtil
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.StatusBarUtil
import gamedata.GameDataEvent
import liveroom.LiveRoomHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class ChatAreaTest : HostTest() {
    /**
     * Converts dp to pixels and drops the fraction, so the expected values match whole-pixel
     * margins.
     */
    private fun dp(value: Int) = KtExtentionsUtil.dp(value).toInt()

    /**
     * Gives a view's top and bottom margins as a pair; it fails if the view is null or has no
     * margin params.
     */
    private fun margins(view: View?) = (view!!.layoutParams as ViewGroup.MarginLayoutParams).let { it.topMargin to it.bottomMargin }

    @Test
    fun chatMarginsFollowTheGameAndAreRestored() {
        LiveRoomHolder.getRoom().setVideoCount(1)
        val container = showContainer(join = false)
        // The expected chat top is the screen height less 110dp, 250dp and the status bar height.
        val top = ScreenUtil.getInstance().height - dp(110) - dp(250) - StatusBarUtil.getStatusBarHeight(activity)
        // Before joining, only the top moves; the bottom keeps the host's 20.
        assertEquals(top to 20, margins(room.chat.chatContainer))

        join()
        // Joining sets the bottom margin to 90dp and leaves the top as it was.
        assertEquals(top to dp(90), margins(room.chat.chatContainer))

        activity.supportFragmentManager.beginTransaction().remove(container).commitNow()
        // Removing the fragment restores the 300/20 and 40/0 margins that ExampleHost.fill gave
        // the chat and extra containers.
        assertEquals(300 to 20, margins(room.chat.chatContainer))
        assertEquals(40 to 0, margins(room.chat.extraContainer))
    }

    @Test
    fun busEventsMoveTheAlignLayoutAndRemoveTheContainer() {
        // This gives the bottom container a height of 150 pixels, which shows up below as the
        // align layout's bottom margin.
        room.chat.bottomContainer!!.layout(0, 0, 100, 150)
        val container = showContainer(join = false)
        val align = view<FrameLayout>(R.id.ly_align_chat_screen)
        val params = { align.layoutParams as FrameLayout.LayoutParams }
        RxBus.getDefault().post(ActivityBarEvent(true))
        idle()
        // With the activity bar shown, the right margin is 115dp and the bottom margin equals the
        // bottom container's 150.
        assertEquals(dp(115) to 150, params().rightMargin to params().bottomMargin)
        RxBus.getDefault().post(ActivityBarEvent(false))
        idle()
        // With the bar hidden, the right margin drops to 88dp.
        assertEquals(dp(88), params().rightMargin)

        RxBus.getDefault().post(GameDataEvent(true, 900))
        idle()
        // Here 1050 is the event's 900 plus the bottom container's 150.
        assertEquals(1050, params().bottomMargin)
        assertEquals(0, margins(room.chat.chatContainer).first)

        // ExampleHost.fill leaves the video count at 0, so the align layout starts hidden. Two
        // streams show it without an idle, so the change applies at once.
        assertEquals(View.GONE, align.visibility)
        LiveRoomHolder.getRoom().setVideoCount(2)
        assertEquals(View.VISIBLE, align.visibility)

        RxBus.getDefault().post(RemoveOpenGameViewEvent())
        idle()
        assertFalse(container.isAdded)
    }

    @Test
    fun aRecreatedViewStillHandlesTheRemoveEvent() {
        val container = showContainer(join = false)
        // Detaching and attaching destroys the fragment's view and builds it again; the remove
        // event must still reach the fragment afterwards.
        activity.supportFragmentManager.beginTransaction().detach(container).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(container).commitNow()
        RxBus.getDefault().post(RemoveOpenGameViewEvent())
        idle()
        assertFalse(container.isAdded)
    }
}
