// Stand-in for the live SDK's service registry (not part of this project): keeps what the host registers.
package sdk

import service.ServiceRegistry

object AthenaLiveSDK : ServiceRegistry() {
    @JvmStatic fun <T> getService(type: Class<T>): T? = find(type)
}
