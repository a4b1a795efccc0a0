package pump

import app.state.DeviceState

class PumpSettingsDismissCallback(private val fragment: PumpStatusFragment) : (Boolean) -> Unit {
    override fun invoke(param: Boolean) {
        // Sends command 1 with the flag before closing and rescanning.
        fragment.dashboardViewModel.saveConnectivityOption(1, param)
        fragment.connectivityDialog.dismiss()
        fragment.setPumpStatus(DeviceState.Scanning)
    }

}
