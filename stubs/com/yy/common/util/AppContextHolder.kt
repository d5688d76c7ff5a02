// Stand-in for the host app's application context holder (not part of this project): the host sets the context.
package com.yy.common.util

import android.content.Context

class AppContextHolder private constructor() {
    private var context: Context? = null

    fun getContext(): Context? = context

    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    companion object {
        private val instance = AppContextHolder()
        @JvmStatic fun getInstance() = instance
    }
}
