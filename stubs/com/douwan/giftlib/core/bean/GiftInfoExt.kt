// Stand-ins for the gift library's gift types and helpers (not part of this project).
package com.douwan.giftlib.core.bean

import tv.athena.gift.core.giftapi.bean.GiftInfo

enum class GiftType(val filterType: Int) { DAMUGAME(7) }

object GiftInfoExtFunKt {
    @JvmStatic fun isDanmuGift(gift: GiftInfo) = gift.danmu
}

fun getIconUrl(gift: GiftInfo, dynamic: Boolean): String? = gift.iconUrl

fun GiftInfo.getSubtitle(): String? = subtitle

fun GiftInfo.isDisabled() = disabled
