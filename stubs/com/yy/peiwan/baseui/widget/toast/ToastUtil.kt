// Stand-in for the host app's ToastUtil (not part of this project): an Android toast.
package com.yy.peiwan.baseui.widget.toast

import android.widget.Toast
import com.yy.common.util.AppContextHolder

object ToastUtil {
    @JvmStatic fun show(text: String) {
        AppContextHolder.getInstance().getContext()?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
    }
}
