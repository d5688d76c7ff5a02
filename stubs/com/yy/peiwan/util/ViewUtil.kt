// Stand-in for the host app's ViewUtil (not part of this project). Images are not fetched: the url is kept as the
// view's content description, which is all a stand-in loader can show.
package com.yy.peiwan.util

import android.content.res.Resources
import android.widget.ImageView

object ViewUtil {
    @JvmStatic fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic fun loadImage(view: ImageView, url: String?) {
        view.contentDescription = url
    }
}
