/*
 * One entry of the quick-send gift bar; only selected can change after creation.
 */
package com.yy.mobile.plugin.dreameropengame.quicksend

data class QuickSendItem(
    val name: String?,
    val imageUrl: String?,
    val subtitle: String?,
    var selected: Boolean,
    val type: Int,
    val propsId: Int,
    val enabled: Int,
    val color: String
)
