/*
 * Checks the team buttons. The game's teams show as buttons in order, and a click joins that team
 * on the server, which answers with a toast. The server's refusal message is shown as a toast. A
 * click while logged out opens the login dialog and sends nothing. The off state empties the
 * buttons. A team update that arrives while the state is saved shows once the activity returns.
 * GameTeam comes back equal after a trip through a Parcel.
 */
package com.yy.mobile.plugin.dreameropengame

import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.mobile.bizmodel.login.LoginHelper
import login.LoginDialogApi
import operation.OperationApi
import operation.TeamJoin
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import servicemanager.ServiceManagerProxy

class TeamButtonTest : HostTest() {
    /**
     * The team layout's first child is the root of its fragment, and that root's children are the
     * buttons; with no child the list is empty.
     */
    private fun buttons(): List<View> {
        val fragmentRoot = view<ViewGroup>(R.id.team_buttons_layout).getChildAt(0) as ViewGroup? ?: return emptyList()
        return (0 until fragmentRoot.childCount).map { fragmentRoot.getChildAt(it) }
    }

    @Test
    fun theGameTeamsShowAsButtonsAndAClickJoinsTheTeam() {
        showContainer()
        // The button texts come in the order of ExampleHost.TEAMS.
        assertEquals(listOf("红队", "蓝队"), texts(view(R.id.team_buttons_layout)))
        buttons()[1].performClick()
        // The join runs asynchronously, so the test polls for the toast.
        waitFor("the join toast") { ShadowToast.getTextOfLatestToast() == "加入组队成功" }
        // The recorded join carries the channel, game g1, the team's second field 1 and button id
        // blue.
        assertEquals(listOf(TeamJoin(ExampleHost.SID, ExampleHost.SSID, "g1", "1", "blue")), OperationApi.joins)
    }

    @Test
    fun joinRulesAndTheOffState() {
        val container = showContainer()
        // The server no longer has the blue team: its message is shown.
        OperationApi.putGameInfo(ExampleHost.SID, ExampleHost.SSID, ExampleHost.GAME.copy(teamList = ExampleHost.TEAMS.take(1)))
        buttons()[1].performClick()
        waitFor("the refusal toast") { ShadowToast.getTextOfLatestToast() == "no such team" }

        // Logged out, the click asks for login and sends nothing.
        LoginHelper.logout()
        buttons()[0].performClick()
        idle()
        // The login dialog opened once, and no join was recorded.
        assertEquals(1, ServiceManagerProxy.getService(LoginDialogApi::class.java).shown)
        assertEquals(emptyList<TeamJoin>(), OperationApi.joins)

        container.onTeamUIState(false, null)
        idle()
        // After the off state and an idle, no button is left.
        assertEquals(emptyList<View>(), buttons())
    }

    @Test
    fun aTeamUpdateWhileTheStateIsSavedShowsOnReturn() {
        val container = showContainer()
        // The activity is stopped and its state saved before the update arrives.
        controller.pause().stop().saveInstanceState(Bundle())
        container.onTeamUIState(true, ExampleHost.TEAMS.take(1))
        controller.restart().resume()
        idle()
        // After restart only the single red team from the update shows.
        assertEquals(listOf("红队"), texts(view(R.id.team_buttons_layout)))
    }

    @Test
    fun aGameTeamComesBackEqualThroughAParcel() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(ExampleHost.TEAMS[0], 0)
        parcel.setDataPosition(0)
        // GameTeam is a data class, so equality compares the fields rather than the identity.
        assertEquals(ExampleHost.TEAMS[0], parcel.readParcelable<GameTeam>(GameTeam::class.java.classLoader))
        parcel.recycle()
    }
}
