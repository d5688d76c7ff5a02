package com.yy.dreamer.opengame

import com.yy.dreamer.opengame.danmaku.model.GameTeam

/**
 * Game callbacks. Clearing the game info turns every game UI state off.
 */
interface OpenGameListener {
    /**
     * This is a default body, so an implementer that does not override it gets these three
     * off-calls in this order.
     */
    fun onGameInfoClear() {
        onGameProcessState(false)
        onQuickGiftUIState(false, null)
        onTeamUIState(false, null)
    }

    fun onGameProcessState(isGameProcessing: Boolean)

    fun onQuickGiftUIState(isShow: Boolean, interactionId: String?)

    fun onTeamUIState(isShow: Boolean, teamList: List<GameTeam>?)
}
