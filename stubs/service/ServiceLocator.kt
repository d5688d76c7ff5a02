// Stand-in for the host app's service locator (not part of this project): keeps what the host registers.
package service

object ServiceLocator : ServiceRegistry() {
    @JvmStatic fun <T> getService(type: Class<T>): T? = find(type)

    @JvmStatic fun <T> get(type: Class<T>): T? = find(type)
}
