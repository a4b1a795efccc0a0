package app.di

import com.lorriro.smart.geofence.LocationService
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.internal.GeneratedComponent

/**
 * The service component: injects the app's services.
 */
abstract class ServiceComponent2 : ServiceComponent, GeneratedComponent {
    abstract fun init()

    abstract fun injectLocationService(locationService: LocationService)
}
