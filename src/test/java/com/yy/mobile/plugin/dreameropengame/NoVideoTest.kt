/*
 * Covers the panel shown while the room has no video. It shows the compere's nickname and hides
 * once video starts. The compere still shows when no MoreActionInterceptor is registered. The wave
 * follows the compere's voice. Compere events from other channels are ignored. A user lookup that
 * finds no one shows the placeholder.
 */
package com.yy.mobile.plugin.dreameropengame

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import audiovolume.AudioVolumeEvent
import compere.CompereStateEvent
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.room.bean.RoomSmallLiveInfo
import com.yy.mobile.RxBus
import com.yy.mobile.plugin.dreamerchannel.ui.service.AvatarFrameApi
import com.yy.peiwan.widget.WaveView
import liveroom.LiveRoomHolder
import moreaction.MoreActionInterceptor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NoVideoTest : HostTest() {
    /**
     * The panel is the first child of the no-compere layout.
     */
    private fun panel() = view<ViewGroup>(R.id.no_compere_layout).getChildAt(0)

    private fun compereShown() = view<View>(R.id.compere_container).visibility == View.VISIBLE

    private fun placeholderShown() = view<View>(R.id.no_compere_container).visibility == View.VISIBLE

    @Test
    fun withoutVideoThePanelShowsTheCompere() {
        showContainer()
        // Advances 600 ms of looper time so the timed work that follows the join has run before
        // the checks.
        idle(600)
        assertEquals(View.VISIBLE, panel().visibility)
        assertTrue(compereShown())
        // The nickname comes from the user that ExampleHost.fill put in UserInfoApi under COMPERE.
        assertEquals("主持人小夏", view<TextView>(R.id.compere_nick).text.toString())

        LiveRoomHolder.getRoom().setVideoCount(1)
        // No idle is needed here, because setting the video count hides the panel at once.
        assertEquals(View.GONE, panel().visibility)
    }

    @Test
    fun withoutAWaveColourTheCompereStillShows() {
        // Removes the MoreActionInterceptor registration before the container shows.
        DartsApi.unregister(MoreActionInterceptor::class.java)
        showContainer()
        idle(600)
        assertTrue(compereShown())
        // The avatar frame service still receives the compere's uid.
        assertEquals(ExampleHost.COMPERE, DartsApi.getDartsNullable(AvatarFrameApi::class.java)!!.uid)
    }

    @Test
    fun theWaveFollowsTheCompereVoice() {
        showContainer()
        idle(600)
        // A volume of 1 for the compere starts the wave; an empty speaker list stops it.
        RxBus.getDefault().post(AudioVolumeEvent(listOf(AudioVolumeEvent.SpeakerVolumeInfo(ExampleHost.COMPERE, 1))))
        idle()
        assertTrue(view<WaveView>(R.id.compere_wave).isWaving)
        RxBus.getDefault().post(AudioVolumeEvent(emptyList()))
        idle()
        assertFalse(view<WaveView>(R.id.compere_wave).isWaving)
    }

    @Test
    fun compereEventsOfTheChannelOnly() {
        showContainer()
        idle(600)
        // This event is for channel 9/9 with compere uid 0, which is not this room's channel, so
        // the compere must stay shown after 700 ms of real time.
        RxBus.getDefault().post(CompereStateEvent(RoomSmallLiveInfo(9, 9, 0)))
        Thread.sleep(700)
        idle()
        assertTrue(compereShown())

        RxBus.getDefault().post(CompereStateEvent(RoomSmallLiveInfo(ExampleHost.SID, ExampleHost.SSID, 0)))
        // The same event for the room's own channel switches to the placeholder, and the test
        // polls for that with waitFor instead of a single idle.
        waitFor("the no-compere placeholder") { placeholderShown() && !compereShown() }
    }

    @Test
    fun aFailedUserFetchShowsThePlaceholder() {
        // UserInfoApi knows only uid 20001, so a compere uid of 30003 finds no user.
        room.liveInfo.loveRoomSmallLiveInfo = RoomSmallLiveInfo(ExampleHost.SID, ExampleHost.SSID, 30003)
        showContainer()
        idle(600)
        assertTrue(placeholderShown())
        assertFalse(compereShown())
    }
}
