// Stand-in for the host app's ScreenUtil (not part of this project): the screen size from the display metrics.
package com.yy.mobile.util

import android.content.res.Resources

class ScreenUtil private constructor() {
    val height: Int get() = Resources.getSystem().displayMetrics.heightPixels

    companion object {
        private val instance = ScreenUtil()
        @JvmStatic fun getInstance() = instance
    }
}
