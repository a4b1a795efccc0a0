/*
 * Declares the service component's init and LocationService injection as abstract members;
 * ServiceComponentImpl fills them in and ServiceComponentBuilderImpl constructs it.
 */
package app.di

import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.geofence.LocationServiceInjector
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * The service component: injects the app's services.
 */
abstract class ServiceComponentBase : ServiceComponent, GeneratedComponent, LocationServiceInjector {
    abstract fun init()

    abstract override fun injectLocationService(locationService: LocationService)
}
