// Stand-in for the host app's view extensions (not part of this project).
package com.yy.mobile.util

import android.view.View

fun View.visibleIf(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
