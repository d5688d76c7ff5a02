// Stand-in for the host app's KLog logger (not part of this project): writes to android.util.Log.
package com.yy.mobile.util.log

import android.util.Log

object KLog {
    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }
}
