package app.viewmodel

import android.location.Location
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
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

/** The one-argument form the location jobs call (address, Iris, inverter): a high-accuracy fix, or no fix (null, which
 *  each caller handles) when the location service fails. */
internal fun FusedLocationProviderClient.getCurrentLocation(token: CancellationToken): Task<Location?> =
    getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, token).continueWith(Runnable::run) { if (it.isSuccessful) it.result else null }
