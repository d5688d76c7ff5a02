/*
 * Keeps open-game UI state in step with the current channel: while the user is joined, it fetches
 * the channel's game info and pushes it to every registered OpenGameListener through one composite
 * listener. attachScope must be called first, since it hooks the channel-state manager and
 * supplies the scope that loads run in. After that, a join launches a fresh load, and a leave
 * cancels it and sends a clear. Only the newest load job is kept, so a rejoin supersedes an older
 * request. Results are applied on the main dispatcher.
 */
package com.yy.dreamer.opengame

import opengame.channelstate.ChannelStateListener
import opengame.channelstate.ChannelStateManager
import operation.GameInfo
import operation.OperationApi

import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.dreamer.opengame.state.ComposeGameListener
import com.yy.mobile.repository.BaseDataEntity
import com.yy.mobile.util.log.Logger

import service.ServiceLocator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import tv.athena.live.channel.IChannelService

object OpenGameLib : OpenGameApi {
    private const val OPEN_GAME_TAG = "[open game] OpenGameLib"
    private val gameListener = ComposeGameListener()
    /**
     * Lazy, so the OperationApi is created on the first load or joinTeam call, not when the object
     * is initialised.
     */
    private val operationApi = lazy { OperationApi() }
    private val channelStateManager = ChannelStateManager()
    /**
     * Holds the latest load, is replaced by each loadInternal call and is cancelled on leave; it
     * stays null until the first load.
     */
    private var channelJob: Job? = null

    private fun clearAllState() {
        Logger.info(OPEN_GAME_TAG, "clearAllState")
        // Cancelling before the clear keeps a request for the channel just left from applying its
        // info afterwards.
        channelJob?.cancel("[open game] OpenGameLib leave channel")
        onGameInfoClear()
    }

    private fun getOperationApi(): OperationApi = operationApi.value

    private fun loadInternal(scope: CoroutineScope) {
        Logger.info(OPEN_GAME_TAG, "loadInternal")
        // The new load is started before the older one is cancelled, and only the new job is
        // stored.
        val channelJob = scope.launch {
            loadGameStateIfNeeds()
        }
        if (this.channelJob?.isActive == true) {
            this.channelJob?.cancel("[open game] OpenGameLib leave last channel job")
        }
        this.channelJob = channelJob
    }

    private suspend fun loadGameStateIfNeeds() {
        // Checked when the coroutine runs, not when it was launched, so a leave in between skips
        // the request.
        if (channelStateManager.isJoined()) {
            val channelService = ServiceLocator.getService(IChannelService::class.java)
            val channelApi = channelService?.channelApi
            // A missing service or current channel makes both ids 0, and the request is still sent
            // with them.
            val sid = channelApi?.currentChannel?.topSid ?: 0L
            val ssid = channelApi?.currentChannel?.subSid ?: 0L
            Logger.info(OPEN_GAME_TAG, "loadGameStateIfNeeds sid:$sid ssid:$ssid")
            val result = getOperationApi().requestGameInfo(sid, ssid)
            Logger.info(OPEN_GAME_TAG, "loadGameStateIfNeeds get result:${result?.data}")
            // A null or failed result is dropped, and listeners keep whatever state they had.
            if (result != null && result.isSuccess) {
                withContext(Dispatchers.Main) {
                    loadGameStateIfNeedsBlock(result)
                }
            }
        }
    }

    /**
     * Null data sends nothing; otherwise listeners get process, quick gift and team state in that
     * order.
     */
    private fun loadGameStateIfNeedsBlock(result: BaseDataEntity<GameInfo>) {
        val info = result.data ?: return
        onGameProcessState(info.isGameProcessing)
        onQuickGiftUIState(info.showQuickGift, info.interactionId)
        onTeamUIState(info.showTeam, info.teamList)
    }

    /**
     * Missing serial, round or button id are sent as empty strings, and the server result is
     * returned without touching local state.
     */
    override suspend fun joinTeam(sid: Long, ssid: Long, team: GameTeam): BaseDataEntity<Boolean> {
        Logger.info(OPEN_GAME_TAG, "joinTeam: sid:$sid ssid:$ssid team:$team")
        return getOperationApi().joinTeam(
            sid, ssid,
            team.gameSerial ?: "",
            team.gameRound ?: "",
            team.button?.buttonId ?: ""
        )
    }

    /**
     * registerToChannel runs first because it seeds the joined flag that the check at the end
     * reads.
     */
    fun attachScope(scope: CoroutineScope) {
        channelStateManager.registerToChannel()
        // joining a channel starts loading, leaving it clears the game state
        channelStateManager.addChannelStateListener(object : ChannelStateListener {
            override fun onChannelStateChange(join: Boolean) {
                if (join) {
                    loadInternal(scope)
                } else {
                    clearAllState()
                }
            }
        })
        // Already being in a channel when attaching produces no join event, so the load is started
        // here.
        if (channelStateManager.isJoined()) {
            loadInternal(scope)
        }
    }

    fun registerListener(listener: OpenGameListener) {
        Logger.info(OPEN_GAME_TAG, "register:$listener")
        addListener(listener)
    }

    /**
     * Stops channel tracking and drops the channel-state listeners, but leaves OpenGameListeners
     * registered.
     */
    fun unload() {
        Logger.info(OPEN_GAME_TAG, "unload")
        channelStateManager.unregisterFromChannel()
    }

    fun unregisterListener(listener: OpenGameListener) {
        Logger.info(OPEN_GAME_TAG, "unregister:$listener")
        removeListener(listener)
    }

    override fun addListener(listener: OpenGameListener) {
        gameListener.addListener(listener)
    }

    /**
     * These overrides forward to gameListener, so calling them on OpenGameLib notifies all
     * registered listeners.
     */
    override fun onGameInfoClear() {
        gameListener.onGameInfoClear()
    }

    override fun onGameProcessState(isGameProcessing: Boolean) {
        gameListener.onGameProcessState(isGameProcessing)
    }

    override fun onQuickGiftUIState(isShow: Boolean, interactionId: String?) {
        gameListener.onQuickGiftUIState(isShow, interactionId)
    }

    override fun onTeamUIState(isShow: Boolean, teamList: List<GameTeam>?) {
        gameListener.onTeamUIState(isShow, teamList)
    }

    override fun removeListener(listener: OpenGameListener) {
        gameListener.removeListener(listener)
    }
}
