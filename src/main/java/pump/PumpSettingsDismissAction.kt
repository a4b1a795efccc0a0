/*
 * Dismiss callback for the pump status fragment: when the device is connected, it sets the status
 * to Connecting; otherwise it dismisses connectivityDialog.
 */
package pump

import app.state.DeviceState

class PumpSettingsDismissAction(private val fragment: PumpStatusFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.dashboardViewModel.deviceState.value == DeviceState.Connected) {
            fragment.setPumpStatus(DeviceState.Connecting)
        } else {
            fragment.connectivityDialog.dismiss()
        }
    }
}
