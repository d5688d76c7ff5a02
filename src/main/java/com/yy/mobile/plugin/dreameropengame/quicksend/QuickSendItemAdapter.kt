/*
 * Binds QuickSendItem rows for a horizontal quick-send bar: icon, name, subtitle, and a send
 * button tinted with the item's colour that appears only on the selected row. Tapping that send
 * button passes the item to the callback given at construction. The adapter never changes which
 * row is selected; it only renders each item's selected flag.
 */
package com.yy.mobile.plugin.dreameropengame.quicksend

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.plugin.dreameropengame.R
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.ViewUtil

class QuickSendItemAdapter(private val onItemClick: (QuickSendItem) -> Unit) :
    BaseQuickAdapter<QuickSendItem, BaseViewHolder>(R.layout.quick_send_item) {


    override fun convert(holder: BaseViewHolder, item: QuickSendItem) {
        ViewUtil.loadImage(holder.getView(R.id.iv_gift_icon), item.imageUrl)

        holder.getView<ImageView>(R.id.iv_bg).setImageDrawable(
            ColorDrawable(
                ColorUtil.parseColor(item.color)
            )
        )
        holder.getView<TextView>(R.id.tv_gift_name).text = item.name
        holder.getView<TextView>(R.id.tv_gift_quantity).text = item.subtitle

        // Both branches set all three views because rows are recycled; a selected row hides the
        // name and shows the coloured background and the send button in its place.
        if (item.selected) {
            holder.getView<View>(R.id.tv_send).visibility = View.VISIBLE
            holder.getView<View>(R.id.iv_bg).visibility = View.VISIBLE
            holder.getView<View>(R.id.tv_gift_name).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.tv_send).visibility = View.GONE
            holder.getView<View>(R.id.iv_bg).visibility = View.GONE
            holder.getView<View>(R.id.tv_gift_name).visibility = View.VISIBLE
        }

        holder.getView<View>(R.id.tv_send).setOnClickListener {
            onItemClick(item)
        }

        // A new drawable is built on every bind, so each row's button keeps its own item colour
        // instead of sharing one drawable.
        holder.getView<View>(R.id.tv_send).background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(ColorUtil.parseColor(item.color))
            cornerRadius = 50f // 设置圆角半径
        }
    }
}
