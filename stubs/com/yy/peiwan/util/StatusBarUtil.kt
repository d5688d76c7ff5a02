// Stand-in for the host app's StatusBarUtil (not part of this project): the system's status bar height.
package com.yy.peiwan.util

import android.annotation.SuppressLint
import android.content.Context

object StatusBarUtil {
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic fun getStatusBarHeight(context: Context?): Int {
        val resources = context?.resources ?: return 0
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
