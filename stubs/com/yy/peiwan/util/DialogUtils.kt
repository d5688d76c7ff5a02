// Stand-in for the host app's DialogUtils (not part of this project): shows a DialogFragment class under a tag.
package com.yy.peiwan.util

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

object DialogUtils {
    @JvmStatic fun showDialog(activity: Activity, manager: FragmentManager, dialogClass: Class<out DialogFragment>, tag: String) {
        if (activity.isFinishing || manager.findFragmentByTag(tag) != null) return
        dialogClass.getDeclaredConstructor().newInstance().show(manager, tag)
    }
}
