// Stand-in for the host app's application event bus (not part of this project): a bus of its own.
package com.yy.mobile

object AppBus {
    private val default = RxBus()
    @JvmStatic fun getDefault() = default
}
