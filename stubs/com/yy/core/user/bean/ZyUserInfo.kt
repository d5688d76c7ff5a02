// Stand-in for the host app's user bean (not part of this project).
package com.yy.core.user.bean

data class ZyUserInfo(val uid: Long, val nick: String, val avatar: String?, val gender: Int)
