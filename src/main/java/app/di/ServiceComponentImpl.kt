/*
 * Fills a location service's fields from the application component. It sets a products repository,
 * a geofence repository built on the database's geofence DAO, a NousRepository over the
 * NousService from its provider, and the JSON and API helpers read from appComponent providers.
 */
package app.di

import com.lorriro.smart.database.AppDatabase
import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.webservice.nous.NousService
import app.geofence.GeofenceDbRepository
import app.repository.NousRepository
import dagger.internal.Preconditions

class ServiceComponentImpl(val component: AppComponent) : ServiceComponentBase() {

    override fun init() {}

    override fun injectLocationService(locationService: LocationService) {
        //set database repository
        locationService.productDbRepository = component.provideMyProductsDbRepository()
        val database: AppDatabase = component.databaseProvider.get()
        val geofenceDao = database.geofenceDao()
        // Throws if the database returns a null DAO, before any repository wraps it.
        Preconditions.checkNotNullFromProvides(geofenceDao)
        locationService.geofenceDbRepository = GeofenceDbRepository(geofenceDao)
        //set api service
        val nousService: NousService = component.nousServiceProvider.get()
        locationService.nousRepository = NousRepository(nousService)
        locationService.gson = component.gsonProvider.get()
        locationService.apiUtil = component.apiUtilProvider.get()
        val connectivityMonitor = component.networkCheckerProvider.get()
    }
}
