// Stand-ins for the gift library's providers (not part of this project): they hold what the host gives them.
package com.douwan.giftlib.core.data

import com.yy.mobile.plugin.dreamerchannel.core.baseroom.bean.ZWRoomType
import tv.athena.gift.core.giftapi.bean.GiftInfo

class DanmuGiftProvider(private val cacheList: List<GiftInfo>?, val danmuGiftIds: List<Long>?) {
    fun getGiftCacheList() = cacheList
}

class GiftInfoProvider {
    private val gifts = mutableMapOf<Pair<ZWRoomType, Int>, GiftInfo>()

    fun putGiftInfo(roomType: ZWRoomType, gift: GiftInfo) {
        gifts[roomType to gift.propsId] = gift
    }

    fun getGiftInfo(roomType: ZWRoomType, propsId: Int): GiftInfo? = gifts[roomType to propsId]
}
