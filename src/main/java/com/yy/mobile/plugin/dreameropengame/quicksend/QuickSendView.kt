/*
 * A horizontal strip of quick-send gifts that turns GiftInfo lists into QuickSendItem rows and
 * posts a QuickSendClickEvent on AppBus when a row's send button is pressed. init creates and
 * attaches the adapter. updateQuickSendData then replaces the data, applies the bar colour and
 * installs the listener that picks the selected row.
 */
package com.yy.mobile.plugin.dreameropengame.quicksend

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.douwan.giftlib.core.bean.getIconUrl
import com.douwan.giftlib.core.bean.getSubtitle
import com.douwan.giftlib.core.bean.isDisabled
import com.yy.mobile.AppBus
import com.yy.mobile.plugin.dreameropengame.R
import com.yy.peiwan.util.ColorUtil
import event.QuickSendClickEvent
import tv.athena.gift.core.giftapi.bean.GiftInfo

class QuickSendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Colour given to every item built by updateQuickSendData; it keeps its last value when a
     * later update passes no colour.
     */
    var color = "#000000"
    val barColor: String
        get() {
            return color
        }
    var quickSendData = mutableListOf<QuickSendItem>()

    var rv_quick_send: RecyclerView? = null
    var quickSendItemAdapter: QuickSendItemAdapter? = null

    init {
        orientation = VERTICAL

        inflate(context, R.layout.quick_send_layout, this)
        rv_quick_send = findViewById(R.id.rv_quick_send)
        rv_quick_send?.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ColorUtil.getColor(R.color.dog_color_40000000)) // 设置背景颜色
            cornerRadius = 28f // 设置圆角半径
        }
        quickSendItemAdapter = QuickSendItemAdapter { item ->
            AppBus.getDefault().post(
                QuickSendClickEvent(
                    item.propsId, item.type, item.enabled
                )
            )
        }
        rv_quick_send?.adapter = quickSendItemAdapter
        rv_quick_send?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * 更新快捷送礼数据
     *
     * @param list 快捷送礼的礼物数据列表
     */
    fun updateQuickSendData(list: List<GiftInfo?>, barColor: String? = null) {
        // A fresh list is built on every call, so any selection from a previous update is dropped
        // and every item starts unselected.
        quickSendData = mutableListOf()
        if (barColor != null) {
            this.color = barColor
        }

        list.forEach {
            // Null gifts are skipped, so positions can shift; for example, an input of three gifts
            // whose second is null gives two rows.
            it?.let {
                quickSendData.add(
                    QuickSendItem(
                        it.name, getIconUrl(it, false), it.getSubtitle(), false, it.type, it.propsId,
                        if (it.isDisabled()) 0 else 1, this.color
                    )
                )
            }
        }

        quickSendItemAdapter?.setList(quickSendData)

        // A row tap clears every item and then selects the tapped one, so at most one row shows
        // its send button. For example, with three items, tapping position 2 leaves only the third
        // selected before the full rebind.
        quickSendItemAdapter?.setOnItemClickListener { _, _, position ->
            quickSendData.forEach {
                it.selected = false
            }
            quickSendData[position].selected = true
            quickSendItemAdapter?.notifyDataSetChanged()
        }
    }
}
