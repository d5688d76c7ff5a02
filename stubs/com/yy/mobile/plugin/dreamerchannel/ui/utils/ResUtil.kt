// Stand-in for the channel module's ResUtil (not part of this project): colour resources from the app context.
package com.yy.mobile.plugin.dreamerchannel.ui.utils

import com.yy.peiwan.util.ColorUtil

object ResUtil {
    @JvmStatic fun getColor(resId: Int): Int = ColorUtil.getColor(resId)
}
