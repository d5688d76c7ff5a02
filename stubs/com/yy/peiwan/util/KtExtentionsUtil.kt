// Stand-in for the host app's Kotlin view helpers (not part of this project). Images are not fetched: the view shows
// the placeholder and keeps the url as its content description.
package com.yy.peiwan.util

import android.widget.ImageView
import com.yy.common.Image.ImageOptions

object KtExtentionsUtil {
    fun dp(value: Int): Float = ViewUtil.dpToPx(value)

    fun ImageView.loadImage(url: String?, options: ImageOptions, placeholder: Int) {
        setImageResource(placeholder)
        ViewUtil.loadImage(this, url)
    }
}
