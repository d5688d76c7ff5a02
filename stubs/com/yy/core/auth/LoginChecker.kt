// Stand-in for the host app's login request (not part of this project; sign-in is not rebuilt): counts the requests.
package com.yy.core.auth

object LoginChecker {
    var requests = 0
        private set

    fun requestLogin(onLogin: () -> Unit) {
        requests++
    }
}
