// Stand-in for the host app's bottom-sheet interceptor (not part of this project).
package com.yy.dreamer.bottomsheet.interceptor

interface MoreActionInterceptor {
    fun handleMoreAction(type: Int, actions: MutableList<Any>)
}
