// Stand-in support (not part of this project): the map that every stand-in service registry of the host keeps.
package service

import java.util.concurrent.ConcurrentHashMap

open class ServiceRegistry {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** The host's way in: makes [impl] the service for [type]. */
    fun <T : Any> register(type: Class<T>, impl: T) {
        services[type] = impl
    }

    fun unregister(type: Class<*>) {
        services.remove(type)
    }

    protected fun <T> find(type: Class<T>): T? = type.cast(services[type])
}
