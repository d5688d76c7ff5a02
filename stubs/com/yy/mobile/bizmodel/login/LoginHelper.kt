// Stand-in for the host app's login state (not part of this project; sign-in is not rebuilt): the host sets the
// logged-in uid.
package com.yy.mobile.bizmodel.login

object LoginHelper {
    private var uid = 0L

    fun login(uid: Long) {
        this.uid = uid
    }

    fun logout() = login(0L)

    @JvmStatic fun getUid() = uid

    @JvmStatic fun isLogin() = uid != 0L
}
