// Stand-in for the host app's Kotlin view helpers (not part of this project). Images are not fetched: the view shows
// the placeholder and keeps the url as its content description.
package com.yy.peiwan.util

import android.content.res.Resources
import android.widget.ImageView
import com.yy.common.Image.ImageOptions

object KtExtentionsUtil {
    fun dp(value: Int): Float = value * Resources.getSystem().displayMetrics.density

    fun ImageView.loadImage(url: String?, options: ImageOptions, placeholder: Int) {
        setImageResource(placeholder)
        contentDescription = url
    }
}
