// Stand-in for the host app's menu entry (not part of this project).
package com.yy.dreamer.bottomsheet.model

data class MenuInfo(val title: String, val iconRes: Int)
