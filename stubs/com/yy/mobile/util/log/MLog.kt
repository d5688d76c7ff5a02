// Stand-in for the host app's MLog logger (not part of this project): writes to android.util.Log.
package com.yy.mobile.util.log

import android.util.Log

object MLog {
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun error(tag: String, msg: String, t: Throwable?) { Log.e(tag, msg, t) }
}
