// Stand-in for the host app's activity-bar event (not part of this project).
package com.yy.mobile.ui.activitybar

class ActivityBarEvent(private val visible: Boolean) {
    fun isVisible() = visible
}
