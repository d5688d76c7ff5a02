// Stand-in for the host app's ColorUtil (not part of this project): colour strings and colour resources.
package com.yy.peiwan.util

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.yy.common.util.AppContextHolder

object ColorUtil {
    @JvmStatic fun parseColor(color: String?): Int = ColorUtils.parseColor(color, Color.TRANSPARENT)

    @JvmStatic fun getColor(resId: Int): Int = ContextCompat.getColor(AppContextHolder.getInstance().getContext()!!, resId)
}
