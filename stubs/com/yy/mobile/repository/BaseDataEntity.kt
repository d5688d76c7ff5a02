// Stand-in for the host app's server result (not part of this project): result 0 is success.
package com.yy.mobile.repository

data class BaseDataEntity<T>(val data: T?, val result: Int = 0, val msg: String? = null) {
    val isSuccess: Boolean get() = result == 0
}
