/*
 * Back action: a Connected device is moved to Connecting; in any other state the connectivity
 * dialog closes.
 */
package app.talvizo

import app.state.DeviceState

class StatusTabBackAction(private val fragment: TalviZoStatusFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.getDashboardViewModel().deviceStateFlow.value == DeviceState.Connected) {
            fragment.getDashboardViewModel().deviceStateFlow.value = DeviceState.Connecting
        } else {
            fragment.connectivityDialog.dismiss()
        }
    }
}
