package app.viewmodel

import app.alert.ConnectionState
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await

/*──────────────────────────────── Coordinates ───────────────────────────────*/
internal class FetchCoordinatesCoroutine(private val vm: IrisConfigurationViewModel) {

    suspend fun execute() {
        // This token source is never cancelled here, so the location request is never cut short
        // from this class.
        val token = CancellationTokenSource().token
        val loc = vm.locationClient
            .getCurrentLocation(token)
            .await()
        // getCurrentLocation can yield null when no fix is available. That case sets
        // CancelledState instead of throwing.
        if (loc != null) {
            vm.productCode = loc.latitude.toString()
            vm.productName = loc.longitude.toString()
            vm.stateSource.value = ConnectionState.TimeoutState
        } else {
            vm.setState(ConnectionState.CancelledState)
        }
    }
}

/** The current location at high accuracy (the one-argument form this file calls). */
private fun FusedLocationProviderClient.getCurrentLocation(token: CancellationToken) =
    getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, token)
