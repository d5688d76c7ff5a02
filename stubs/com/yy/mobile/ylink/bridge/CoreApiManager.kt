// Stand-in for the host app's core API registry (not part of this project): keeps what the host registers.
package com.yy.mobile.ylink.bridge

import service.ServiceRegistry

class CoreApiManager private constructor() : ServiceRegistry() {
    fun <T> getApi(type: Class<T>): T = find(type) ?: error("no api ${type.name}")

    companion object {
        private val instance = CoreApiManager()
        @JvmStatic fun getInstance() = instance
    }
}
