// Stand-in for the host app's auth core (not part of this project; sign-in is not rebuilt): reads LoginHelper.
package com.yy.core.auth

import com.yy.mobile.bizmodel.login.LoginHelper

interface IAuthCore {
    fun isLogined(): Boolean
}

class AuthCore : IAuthCore {
    override fun isLogined() = LoginHelper.isLogin()
}
