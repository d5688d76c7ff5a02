// Stand-in for the host app's ColorUtils (not part of this project): parses a colour string with a fallback.
package com.yy.peiwan.util

import android.graphics.Color

object ColorUtils {
    @JvmStatic fun parseColor(color: String?, defaultColor: Int): Int =
        try {
            if (color.isNullOrEmpty()) defaultColor else Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
}
