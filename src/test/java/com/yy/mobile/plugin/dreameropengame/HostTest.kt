/*
 * Base for the Robolectric tests. Before each test it fills the host's room, clears the recorded
 * team joins and sets up a FragmentActivity. After each test it destroys the activity, stops the
 * plug-in, logs out and sets the video count back to 0, so state kept in shared singletons does
 * not carry into the next test. Its helpers start the plug-in, show the container, join the
 * channel, run the main looper and poll until a condition holds.
 */
package com.yy.mobile.plugin.dreameropengame

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.yy.mobile.bizmodel.login.LoginHelper
import liveroom.LiveRoomHolder
import operation.OperationApi
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A room filled as the host fills it, and an activity in which the plug-in starts. */
@RunWith(RobolectricTestRunner::class)
abstract class HostTest {
    /**
     * This is set in fillHost before any test body runs.
     */
    lateinit var room: ExampleHost.Room
    val controller: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java)
    val activity: FragmentActivity get() = controller.get()

    @Before
    fun fillHost() {
        room = ExampleHost.fill()
        // OperationApi.joins lives for the whole process, so joins from an earlier test would
        // otherwise remain.
        OperationApi.joins.clear()
        // setup drives the activity through create, start and resume, so fragments can be
        // committed at once.
        controller.setup()
    }

    @After
    fun stopPlugin() {
        controller.pause().stop().destroy()
        OpenGamePlugin.stop()
        LoginHelper.logout()
        LiveRoomHolder.getRoom().setVideoCount(0)
    }

    /**
     * Ties the plug-in's coroutines to the activity's lifecycleScope, which is cancelled when the
     * activity is destroyed.
     */
    fun startPlugin() = OpenGamePlugin.start(activity.lifecycleScope)

    fun join() {
        room.channel.channelApi.join(ExampleHost.SID, ExampleHost.SSID, true)
        // Runs the work that the join posted to the main looper before the caller makes its
        // checks.
        idle()
    }

    /** Starts the plug-in, adds the container to the activity and, with [join], joins the channel. */
    fun showContainer(join: Boolean = true): OpenGameContainerFragment {
        startPlugin()
        val fragment = OpenGameContainerFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The looper is idled even without a join, so work posted while the view was created has
        // run.
        if (join) join() else idle()
        return fragment
    }

    /**
     * Advances the main looper clock by ms (50 by default) and runs every task due within it.
     */
    fun idle(ms: Long = 50) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Polls up to 300 times; each round idles 50 ms of looper time and sleeps 10 ms of real time,
     * which leaves room for results from other threads. It fails with the given text if the check
     * never holds.
     */
    fun waitFor(what: String, check: () -> Boolean) {
        repeat(300) {
            idle()
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out waiting for $what")
    }

    fun <T : View> view(id: Int): T = activity.findViewById(id)

}
