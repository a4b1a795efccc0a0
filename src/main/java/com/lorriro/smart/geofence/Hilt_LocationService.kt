package com.lorriro.smart.geofence

import android.app.Service
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** Base of the geofence service: the service component injects it before its own onCreate runs. */
abstract class Hilt_LocationService : Service(), GeneratedComponentManager<Any> {

    val componentManager by lazy { ServiceComponentManager(this) }
    private var injected = false

    override fun onCreate() {
        if (!injected) {
            injected = true
            (generatedComponent() as LocationServiceInjector).injectLocationService(this as LocationService)
        }
        super.onCreate()
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()
}
