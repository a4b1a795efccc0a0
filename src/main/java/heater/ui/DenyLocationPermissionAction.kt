/*
 * Callback object bound to one dashboard activity; calling it acts on that activity's dialog and
 * view model, in a fixed order.
 */
package heater.ui

import app.state.LocationState
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity

class DenyLocationPermissionAction(
    private val activity: HeaterDashboardActivity,
) : () -> Unit {
    /**
     * Closing this dialog records location permission as denied.
     */
    override fun invoke() {
        activity.vgDialog.dismiss()
        // The state changes only after the dialog is dismissed.
        activity.viewModel.setLocationState(LocationState.LocationPermissionDenied)
    }
}
