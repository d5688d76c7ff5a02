/*
 * Checks the video quality menu. With mixed play on, the chat's more-actions offer a quality item,
 * and its click opens a dialog that lists the current line's qualities. A choice switches and
 * caches the quality and closes the dialog. Choosing the current quality keeps the dialog open, no
 * network shows a toast, and being logged out asks for login. Without mixed play there is no menu.
 * The line control moves playback to one of the set-up lines and keeps the quality. Each test sets
 * up two lines and a playing mixed video before it starts.
 */
package com.yy.mobile.plugin.dreameropengame

import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.duowan.mobile.basemedia.watchlive.newslide.preloadvideo.PreloadVideoApi
import com.yy.core.auth.LoginChecker
import com.yy.dreamer.bottomsheet.model.MenuInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.dreameropengame.dialog.VideoQualityDialog
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatusEventHandlerImpl
import moreaction.MoreActionCallback
import moreaction.MoreActionInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import qualitymodel.VideoLine
import qualitymodel.VideoQuality
import service.ServiceLocator

class VideoQualityTest : HostTest() {
    /**
     * A process-wide manager, so each test sets its lines again in playMixedVideo.
     */
    private val manager = VideoQualityManager.getInstance()
    private val standard = VideoQuality(1, "标清")
    private val high = VideoQuality(2, "高清")
    private val blueRay = VideoQuality(4, "蓝光")

    @Before
    fun playMixedVideo() {
        manager.setLines(listOf(VideoLine(1, 0, listOf(blueRay, standard, high)), VideoLine(2, 0, listOf(high))), high)
        // The quality menu appears only with mixed play; withoutMixedPlayThereIsNoQualityMenu
        // turns it off.
        ServiceLocator.get(PreloadVideoApi::class.java)!!.isMixPlay = true
        // The playing flag is static, so stopVideo clears it after each test.
        VideoPlayStatusEventHandlerImpl.videoPlaying = true
    }

    @After
    fun stopVideo() {
        VideoPlayStatusEventHandlerImpl.videoPlaying = false
    }

    /**
     * Returns null once the dialog has been dismissed.
     */
    private fun dialog() = activity.supportFragmentManager.findFragmentByTag("VideoQualityDialog") as VideoQualityDialog?

    private fun openDialog(): VideoQualityDialog {
        showContainer(join = false)
        // Exactly one more-action is expected for the argument 1, and it must be the interceptor.
        val action = room.chat.moreActions(1).single() as MoreActionInterceptor
        assertEquals(MenuInfo("画质", R.drawable.dog_more_video_quality), action.data)
        var finished: Boolean? = null
        action.onClick(activity, object : MoreActionCallback {
            override fun onClickFinished(handled: Boolean) {
                finished = handled
            }
        })
        // The interceptor reports the click as handled.
        assertEquals(true, finished)
        idle()
        return dialog()!!
    }

    private fun choose(position: Int) {
        // Clicks the row at the given adapter position, so 0 is the standard quality, 1 high and 2
        // blue-ray.
        dialog()!!.requireView().findViewById<RecyclerView>(R.id.rv_quality)
            .findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun theQualityMenuOpensTheDialogAndAChoiceSwitches() {
        val dialog = openDialog()
        assertEquals(listOf("标清", "高清", "蓝光"), texts(dialog.requireView().findViewById(R.id.rv_quality)))
        choose(0)
        assertEquals(standard, manager.selectedVideoQuality)
        assertEquals(standard, manager.cachedQuality)
        // Choosing a different quality selects it, caches it and dismisses the dialog.
        assertNull(dialog())
    }

    @Test
    fun withoutMixedPlayThereIsNoQualityMenu() {
        ServiceLocator.get(PreloadVideoApi::class.java)!!.isMixPlay = false
        showContainer(join = false)
        assertEquals(emptyList<Any>(), room.chat.moreActions(1))
    }

    @Test
    fun choiceRules() {
        openDialog()
        choose(1)
        assertEquals(high, manager.selectedVideoQuality)
        // Choosing the quality already selected keeps it and leaves the dialog open.
        assertNotNull(dialog())

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION") val online = connectivity.activeNetworkInfo
        // With no active network the choice shows a toast and changes nothing; the old network
        // info is put back afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        choose(0)
        assertEquals("网络不给力", ShadowToast.getTextOfLatestToast())
        assertEquals(high, manager.selectedVideoQuality)
        shadowOf(connectivity).setActiveNetworkInfo(online)

        LoginHelper.logout()
        val requests = LoginChecker.requests
        choose(2)
        // Logged out, the choice adds one login request, keeps high and still dismisses the
        // dialog.
        assertEquals(requests + 1, LoginChecker.requests)
        assertEquals(high, manager.selectedVideoQuality)
        assertNull(dialog())
    }

    @Test
    fun theLineControlSwitchesToAnotherLine() {
        // Starts on a line outside the two that were set up, while keeping high.
        manager.switchVideoQuality(high, 9, 0)
        openDialog().requireView().findViewById<android.view.View>(R.id.tv_line).performClick()
        assertEquals("线路切换成功", ShadowToast.getTextOfLatestToast())
        assertTrue(manager.currentVideoLine in 1..2)
        assertEquals(high, manager.selectedVideoQuality)
    }
}
