// Stand-in for the host app's task executor (not part of this project): posts to the main thread.
package com.yy.mobile.util.taskexecutor

import android.os.Handler
import android.os.Looper

object YYTaskExecutor {
    @JvmStatic fun post(task: Runnable) {
        Handler(Looper.getMainLooper()).post(task)
    }
}
