/*
 * Wires the plug-in into the host: start registers OpenGameLib as the OpenGameApi with the SDK and
 * then hands it a coroutine scope, and stop unloads it.
 */
package com.yy.mobile.plugin.dreameropengame

import com.yy.dreamer.opengame.OpenGameApi
import com.yy.dreamer.opengame.OpenGameLib
import kotlinx.coroutines.CoroutineScope
import sdk.AthenaLiveSDK

/**
 * The plug-in's start, called by the host app.
 */
object OpenGamePlugin {
    fun start(scope: CoroutineScope) {
        AthenaLiveSDK.register(OpenGameApi::class.java, OpenGameLib)
        OpenGameLib.attachScope(scope)
    }

    fun stop() {
        OpenGameLib.unload()
    }
}
