// Stand-in for the host app's Darts service registry (not part of this project): keeps what the host registers.
package com.yy.android.sniper.api.darts

import service.ServiceRegistry

object DartsApi : ServiceRegistry() {
    @JvmStatic fun <T> getDartsNullable(type: Class<T>): T? = find(type)
}
