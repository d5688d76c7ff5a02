// Stand-in for the host app's game-state event (not part of this project).
package gamestate

import tv.athena.gift.core.giftapi.bean.GiftInfo

data class GameStateEvent(val giftResult: GiftResult?) {
    data class GiftResult(val giftList: List<GiftInfo>?)
}
