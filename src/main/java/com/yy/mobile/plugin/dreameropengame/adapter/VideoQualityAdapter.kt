/*
 * Binds each VideoQuality row in a quality picker, showing its label and highlighting the quality
 * that VideoQualityManager reports as selected.
 */
package com.yy.mobile.plugin.dreameropengame.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.noober.background.drawable.DrawableCreator
import com.yy.mobile.plugin.dreamerchannel.ui.utils.ResUtil
import com.yy.mobile.plugin.dreameropengame.R
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoquality.VideoQualityManager
import com.yy.peiwan.util.ViewUtil
import qualitymodel.VideoQuality

class VideoQualityAdapter :
    BaseQuickAdapter<VideoQuality, BaseViewHolder>(R.layout.dog_item_video_quality) {


    override fun convert(holder: BaseViewHolder, item: VideoQuality) {
        val tvVideoQualityName = holder.getViewOrNull<TextView>(R.id.tvVideoQualityName)

        tvVideoQualityName?.text = item.label

        //若选中
        val checked = item == VideoQualityManager.getInstance().selectedVideoQuality

        // Both branches assign a fresh rounded background, so a recycled row never keeps the
        // highlight of a previously selected quality; the value of the branch is the text colour
        // resource applied below.
        val textColorRes =
            if (checked) {
                holder.itemView.background =
                    DrawableCreator.Builder().setCornersRadius(ViewUtil.dpToPx(20))
                        .setSolidColor(ResUtil.getColor(R.color.dog_color_fff026_10)).build()
                R.color.dog_color_fff026
            } else {
                holder.itemView.background =
                    DrawableCreator.Builder().setCornersRadius(ViewUtil.dpToPx(20))
                        .setSolidColor(ResUtil.getColor(R.color.dog_color_40000000)).build()
                R.color.dog_color_66ffffff
            }
        tvVideoQualityName?.setTextColor(ResUtil.getColor(textColorRes))
    }
}
