/*
 * Closes the connectivity dialog once a choice is made and shows the product as Disconnected.
 */
package app.inverter2

import app.state.DeviceState

class OnToggleResultLambda(private val fragment: InverterStatusFragment) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The toggle value is saved under option 2 before the dialog closes.
        fragment.dashboardViewModel.saveConnectivityOption(2, value)
        fragment.connectivityDialog.dismiss()
        fragment.postProductStatus(DeviceState.Disconnected)
    }
}
