package com.lorriro.smart.geofence

/** Injects the geofence service; the service component implements it. */
interface LocationServiceInjector {
    fun injectLocationService(locationService: LocationService)
}
