package app.viewmodel

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await

class LocationFetchContinuation(private val viewModel: AddressViewModel) {
    suspend fun fetchCoordinates() {
        val source = CancellationTokenSource()
        val locationTask = viewModel.locationClient.getCurrentLocation(source.token)
        // This suspends until the location task finishes, and a null location skips reverse
        // geocoding.
        val location = locationTask.await()
        location?.let {
            viewModel.reverseGeocode(it.latitude, it.longitude)
        }
    }
}

/** The one-argument form the location jobs call (address, Iris, inverter): a high-accuracy fix. */
internal fun FusedLocationProviderClient.getCurrentLocation(token: CancellationToken) =
    getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, token)
