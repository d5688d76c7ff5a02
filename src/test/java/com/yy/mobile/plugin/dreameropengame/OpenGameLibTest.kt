/*
 * Checks the sequences of callbacks that OpenGameLib sends to a registered listener. Joining loads
 * the game, and leaving or being kicked clears it. A missing game result sends nothing. A channel
 * joined before the plug-in starts is loaded on start. A ChannelStateManager on its own reports
 * false for a state event outside the channel.
 */
package com.yy.mobile.plugin.dreameropengame

import com.yy.dreamer.opengame.OpenGameLib
import com.yy.dreamer.opengame.OpenGameListener
import com.yy.dreamer.opengame.danmaku.model.GameTeam
import channelevent.ChannelStateEvent
import opengame.channelstate.ChannelStateListener
import opengame.channelstate.ChannelStateManager
import operation.OperationApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

class OpenGameLibTest : HostTest() {
    /**
     * Each callback appends one line, so the tests compare the order as well as the values.
     */
    private val calls = mutableListOf<String>()
    /**
     * After a join: processing on, quick gift shown with GAME's colour string, and teams shown
     * with both teams.
     */
    private val loaded = listOf("process true", "gift true #80FF5722", "team true 2")
    /**
     * The listener leaves onGameInfoClear to the interface default, so a clear appears as these
     * three off calls.
     */
    private val cleared = listOf("process false", "gift false null", "team false null")
    private val listener = object : OpenGameListener {
        override fun onGameProcessState(isGameProcessing: Boolean) {
            calls += "process $isGameProcessing"
        }

        override fun onQuickGiftUIState(isShow: Boolean, interactionId: String?) {
            calls += "gift $isShow $interactionId"
        }

        override fun onTeamUIState(isShow: Boolean, teamList: List<GameTeam>?) {
            calls += "team $isShow ${teamList?.size}"
        }
    }

    /**
     * OpenGameLib is a single shared object, so the listener is removed after each test so it does
     * not hear later tests.
     */
    @Before
    fun register() = OpenGameLib.registerListener(listener)

    @After
    fun unregister() = OpenGameLib.unregisterListener(listener)

    @Test
    fun joinLoadsTheGameAndLeaveClearsIt() {
        startPlugin()
        join()
        assertEquals(loaded, calls)
        calls.clear()
        // Leaving clears without an idle, so the callbacks arrive synchronously.
        room.channel.channelApi.leave()
        assertEquals(cleared, calls)
    }

    @Test
    fun aFailedResultLeavesTheState() {
        // With no game info for the channel, the join sends no callbacks at all, not even the off
        // states.
        OperationApi.putGameInfo(ExampleHost.SID, ExampleHost.SSID, null)
        startPlugin()
        join()
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun onlyAKickOfOneselfClears() {
        startPlugin()
        join()
        calls.clear()
        // Kicking another uid leaves the state alone; only a kick of UID itself clears it.
        room.channel.channelApi.kickoff(ExampleHost.UID + 1)
        assertEquals(emptyList<String>(), calls)
        room.channel.channelApi.kickoff(ExampleHost.UID)
        assertEquals(cleared, calls)
    }

    @Test
    fun aChannelJoinedBeforeTheStartIsLoadedAtOnce() {
        // The channel is joined before the plug-in starts, so only the start can trigger the load.
        room.channel.channelApi.join(ExampleHost.SID, ExampleHost.SSID, true)
        startPlugin()
        idle()
        assertEquals(loaded, calls)
    }

    @Test
    fun aChannelStateEventOutsideTheChannelReportsNoJoin() {
        val changes = mutableListOf<Boolean>()
        val manager = ChannelStateManager()
        manager.registerToChannel()
        manager.addChannelStateListener(object : ChannelStateListener {
            override fun onChannelStateChange(join: Boolean) {
                changes += join
            }
        })
        // An event built with no channel reports a change to false, and the manager no longer
        // counts as joined.
        manager.onChannelStateEvent(ChannelStateEvent())
        assertEquals(listOf(false), changes)
        assertFalse(manager.isJoined())
        manager.unregisterFromChannel()
    }
}
