// Stand-in for the host app's logger (not part of this project): writes to android.util.Log.
package com.yy.mobile.util.log

import android.util.Log

object Logger {
    @JvmStatic fun debug(tag: String, msg: String) { Log.d(tag, msg) }
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
    @JvmStatic fun warn(tag: String, msg: String) { Log.w(tag, msg) }
    @JvmStatic fun error(tag: String, msg: String) { Log.e(tag, msg) }
    @JvmStatic fun infoFormat(tag: String, format: String, vararg args: Any?) { Log.i(tag, String.format(format, *args)) }
}
