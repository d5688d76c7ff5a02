// Stand-in for the host app's service manager (not part of this project): keeps what the host registers.
package servicemanager

import service.ServiceRegistry

object ServiceManagerProxy : ServiceRegistry() {
    @JvmStatic fun <T> getService(type: Class<T>): T = find(type) ?: error("no service ${type.name}")
}
