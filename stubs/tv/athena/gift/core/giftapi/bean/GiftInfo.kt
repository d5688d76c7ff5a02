// Stand-in for the gift SDK's gift bean (not part of this project).
package tv.athena.gift.core.giftapi.bean

data class GiftInfo(
    val propsId: Int,
    val name: String,
    val type: Int,
    val iconUrl: String? = null,
    val subtitle: String? = null,
    val disabled: Boolean = false,
    val danmu: Boolean = true
)
