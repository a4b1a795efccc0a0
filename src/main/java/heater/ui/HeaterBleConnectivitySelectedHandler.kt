package heater.ui

import app.state.DeviceState

class HeaterBleConnectivitySelectedHandler(
		private val fragment: HeaterStatusTabFragment,
) : (Boolean) -> Unit
{
	override fun invoke(state: Boolean)
	{
		with(fragment) {
			// Stores or clears Bluetooth (option 1) by the given state. The power state becomes
			// Scanning whatever state was passed.
			dashboardViewModel.saveConnectivityOption(1, state)
			connectivityDialog.dismiss()
			setPowerState(DeviceState.Scanning)
		}
	}
}
