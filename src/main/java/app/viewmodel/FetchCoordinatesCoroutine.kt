/*
 * Requests the current location once; latitude goes to productCode and longitude to productName
 * before the state becomes TimeoutState, while a null location sets CancelledState.
 */
package app.viewmodel

import app.alert.ConnectionState
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.tasks.await

/*──────────────────────────────── Coordinates ───────────────────────────────*/
internal class FetchCoordinatesCoroutine(private val vm: IrisConfigurationViewModel) {

    suspend fun execute() {
        val token = CancellationTokenSource().token
        val loc = vm.locationClient
            .getCurrentLocation(token)
            .await()
        if (loc != null) {
            vm.productCode = loc.latitude.toString()
            vm.productName = loc.longitude.toString()
            // This success path writes stateSource directly, unlike the failure path, which goes
            // through setState.
            vm.stateSource.value = ConnectionState.TimeoutState
        } else {
            vm.setState(ConnectionState.CancelledState)
        }
    }
}
