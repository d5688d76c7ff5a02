// Stand-in for the game server (not part of this project): keeps each channel's game info that the host puts there,
// and records team joins, accepting a team of the channel's current game only.
package operation

import com.yy.dreamer.opengame.danmaku.model.GameTeam
import com.yy.mobile.repository.BaseDataEntity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

data class GameInfo(
    val isGameProcessing: Boolean,
    val showQuickGift: Boolean,
    val interactionId: String?,
    val showTeam: Boolean,
    val teamList: List<GameTeam>?
)

data class TeamJoin(val sid: Long, val ssid: Long, val serial: String, val round: String, val buttonId: String)

class OperationApi {
    fun requestGameInfo(sid: Long, ssid: Long): BaseDataEntity<GameInfo>? =
        games[sid to ssid]?.let { BaseDataEntity(it) } ?: BaseDataEntity(null, NO_GAME, "no game in channel")

    fun joinTeam(sid: Long, ssid: Long, serial: String, round: String, buttonId: String): BaseDataEntity<Boolean> {
        val known = games[sid to ssid]?.teamList.orEmpty().any {
            it.gameSerial.orEmpty() == serial && it.gameRound.orEmpty() == round && it.button?.buttonId.orEmpty() == buttonId
        }
        if (!known) return BaseDataEntity(false, NO_TEAM, "no such team")
        joins.add(TeamJoin(sid, ssid, serial, round, buttonId))
        return BaseDataEntity(true)
    }

    companion object {
        const val NO_GAME = 404
        const val NO_TEAM = 409
        private val games = ConcurrentHashMap<Pair<Long, Long>, GameInfo>()
        val joins = CopyOnWriteArrayList<TeamJoin>()

        fun putGameInfo(sid: Long, ssid: Long, info: GameInfo?) {
            if (info == null) games.remove(sid to ssid) else games[sid to ssid] = info
        }
    }
}
