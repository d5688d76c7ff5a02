/*
 * Menu action that, when given an activity, opens the video quality dialog under the tag
 * "VideoQualityDialog".
 */
package opengame.menu

import moreaction.MoreActionCallback
import moreaction.MoreActionInterceptor

import androidx.fragment.app.FragmentActivity

import com.yy.mobile.plugin.dreameropengame.dialog.VideoQualityDialog
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.DialogUtils

internal class VideoQualityMenuAction : MoreActionInterceptor() {

    private val logTag = "VideoQualityMenuAction"

    override fun onClick(activity: FragmentActivity?, callback: MoreActionCallback) {
        super.onClick(activity, callback)
        if (activity != null) {
            Logger.info(logTag, "onClick")
            DialogUtils.showDialog(
                activity,
                activity.supportFragmentManager,
                VideoQualityDialog::class.java,
                "VideoQualityDialog"
            )
        }
        // Called even when the activity is null, so the menu always gets a finished signal with
        // true.
        callback.onClickFinished(true)
    }

}
