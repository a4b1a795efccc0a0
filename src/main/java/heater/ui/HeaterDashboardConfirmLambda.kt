package heater.ui

import app.state.DeviceState

class HeaterDashboardConfirmLambda(
		private val fragment: HeaterStatusTabFragment,
) : (Boolean) -> Unit
{
	override fun invoke(state: Boolean)
	{
		with(fragment) {
			// Sends command 1 with the given state. powerState becomes On whatever state was
			// passed.
			dashboardViewModel.saveConnectivityOption(1, state)
			connectivityDialog.dismiss()
			setPowerState(DeviceState.Scanning)
		}
	}
}
