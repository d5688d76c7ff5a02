/*
 * Keeps a set of game listeners that callers add and remove, and relays each of the four callbacks
 * to every member in turn.
 */
package com.yy.dreamer.opengame.state

import com.yy.dreamer.opengame.OpenGameListener
import com.yy.dreamer.opengame.danmaku.model.GameTeam
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Forwards each game callback to every registered listener.
 */
class ComposeGameListener : OpenGameListener {
    /**
     * A copy-on-write set lets a listener add or remove itself during a callback without a
     * ConcurrentModificationException, since forEach walks a snapshot; adding the same listener
     * twice keeps one entry.
     */
    private val listeners = CopyOnWriteArraySet<OpenGameListener>()

    fun addListener(listener: OpenGameListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: OpenGameListener) {
        listeners.remove(listener)
    }

    /**
     * Relays onGameInfoClear itself instead of using the interface default, so each listener's own
     * override, or its default that sends the three off states, runs exactly once.
     */
    override fun onGameInfoClear() {
        listeners.forEach { it.onGameInfoClear() }
    }

    override fun onGameProcessState(isGameProcessing: Boolean) {
        listeners.forEach { it.onGameProcessState(isGameProcessing) }
    }

    override fun onQuickGiftUIState(isShow: Boolean, interactionId: String?) {
        listeners.forEach { it.onQuickGiftUIState(isShow, interactionId) }
    }

    override fun onTeamUIState(isShow: Boolean, teamList: List<GameTeam>?) {
        listeners.forEach { it.onTeamUIState(isShow, teamList) }
    }
}
