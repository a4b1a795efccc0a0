/*
 * Builds a suspend block for a coroutine scope that waits for one current-location result and
 * turns it into either an updated or a dismissed configuration state.
 */
package app.viewmodel

import app.state.ConfigurationState
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

// Requests the current location and stores its coordinates in the view model.
fun FetchCoordinatesLambda(
    viewModel: WifiDirectConfigurationViewModel
): suspend CoroutineScope.() -> Unit {
    return {
        val token = CancellationTokenSource().token

        val locationTask = viewModel.locationClient.getCurrentLocation(token)

        val coordinates = locationTask.await()

        // A null location sets ConfigurationDismissed through updateState. A non-null one writes
        // latitude into pendingSsid and longitude into pendingPassword, then sets stateFlow
        // directly.
        if (coordinates != null) {
            viewModel.pendingSsid = coordinates.latitude.toString()
            viewModel.pendingPassword = coordinates.longitude.toString()
            viewModel.stateFlow.value = ConfigurationState.ConfigurationUpdated
        } else {
            viewModel.updateState(ConfigurationState.ConfigurationDismissed)
        }
    }
}
