// Stand-ins for the host app's more-action menu item and its callback (not part of this project).
package moreaction

import androidx.fragment.app.FragmentActivity
import com.yy.dreamer.bottomsheet.model.MenuInfo

interface MoreActionCallback {
    fun onClickFinished(handled: Boolean)
}

open class MoreActionInterceptor {
    var data: MenuInfo? = null
        private set

    fun setData(info: MenuInfo) {
        data = info
    }

    open fun onClick(activity: FragmentActivity?, callback: MoreActionCallback) {}

    /** The wave colour resource of a gender: 1 is male. */
    fun getGenderWaveColorRes(gender: Int): Int =
        if (gender == 1) android.R.color.holo_blue_light else android.R.color.holo_red_light
}
