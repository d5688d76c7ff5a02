/*
 * Declares the game service: it is itself a game listener, takes further listeners, and joins a
 * team in a channel as a suspend call.
 */
package com.yy.dreamer.opengame

import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.mobile.repository.BaseDataEntity

interface OpenGameApi : OpenGameListener {
    fun addListener(listener: OpenGameListener)

    fun removeListener(listener: OpenGameListener)

    suspend fun joinTeam(sid: Long, ssid: Long, team: GameTeam): BaseDataEntity<Boolean>
}
