/*
 * Reacts to configuration events from the fragment's view model. Each event either retitles the
 * progress dialog, stores the new geofence settings in the dashboard's device info and starts
 * location tracking, or shows a failure snackbar whose retry pops the back stack. Other events are
 * ignored.
 */
package app.base

import app.dialog.SnackbarDialog
import app.state.ScanEvent
import com.lorriro.smartv2.R

class AddProductStateCollector(private val fragment: BaseSmartSettingsFragment<*>) {

    suspend fun collect() {
        fragment.viewModel.uiState.collect { event ->
            when (event) {
                is ScanEvent.Reset -> fragment.progressDialog.updateTitle(fragment.getString(R.string.please_wait))
                is ScanEvent.ConfigurationSuccess -> {
                    // The !! throws if no device info has been set.
                    val deviceInfo = fragment.dashboardViewModel.deviceInfo!!
                    // A null radius stays null and is not converted.
                    val geofenceRadius = fragment.configureRequest.geofenceRadius?.toInt()
                    fragment.dashboardViewModel.deviceInfo = deviceInfo.copy(isGeofenceOn = fragment.configureRequest.isGeofenceOn, geofenceRadius = geofenceRadius)

                    // A null geofence flag counts as off.
                    fragment.setGeofenceEnabled(fragment.configureRequest.isGeofenceOn == true)
                    fragment.startLocationService()
                    fragment.progressDialog.dismiss()
                }
                is ScanEvent.ConfigurationApiError -> {
                    fragment.progressDialog.dismiss()
                    SnackbarDialog.showMessage(fragment.vgSnackbar, fragment.getString(R.string.failed), event.message, R.drawable.ic_alert_round, false)
                    // On this error, retry leaves the screen instead of sending the request again.
                    fragment.vgSnackbar.onRetry = PopBackStackAction(fragment)
                }
                else -> {}
            }
        }
    }
}
