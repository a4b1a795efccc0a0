/*
 * Simulates the stabilizer connection for demo mode. invoke sets the UI to Connecting and seeds a
 * fixed StabilizerDashboardData when no SSID is loaded. It then marks three tabs as loaded, and
 * after one second goes to Idle and sets isWelcome.
 */
package demo.viewmodel.dashboard

import app.state2.BluetoothState
import stabilizer2.StabilizerAlarmData
import stabilizer2.StabilizerDashboardData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * As a suspend (CoroutineScope) -> Unit, an instance runs when it is called with a scope; isRetry
 * is fixed at construction.
 */
class StabilizerInitCommunication(private val viewModel: DeviceControlViewModel, private val isRetry: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    viewModel.setUiState(BluetoothState.Connecting)
    val currentState = viewModel.dashboardStateView.value

    // Fill in demo data only when nothing has been loaded yet
    if (currentState.ssidName.isBlank()) {
        val simulatedData = StabilizerDashboardData(
            true, null, "1.0", "WIFI_NAME", "A0B7B37C4B28", "1.0.2", "000181000300",
            "210.00", "02020103002050020201105010000", "1/1.tx", null, "998998001112222", "230.00",
            0, 1, 0, 0, 18,
            "1,2,5,1,3,1,5", "036036,052052,083085,037037,060063,037037,085087", "300.0", StabilizerAlarmData(),
            false, 4, 27, false, null, null, true,
            "0111111111,0211110001,0300001111,0411111111",
            "0100000100181001,0201000200181101,0303000400181200,0404000500181300", "9999999", false, null,
            null, false, "999", "005", false, false, true, "20240416", null, null, false, false
        )

        // The seeded value replaces dashboardData entirely; later steps copy only single fields
        // into it.
        viewModel.dashboardData.value = simulatedData
    }

    // Simulate completion of initial fetch
    viewModel._inactiveTabLoaded.value = true
    // All three tab flags are set before the delay, so they are already true while the UI still
    // shows Connecting.
    viewModel._activeTabLoaded.value = true
    viewModel._closedTabLoaded.value = true

    delay(1000)
    viewModel.setUiState(BluetoothState.Idle)
    viewModel.dashboardData.value = viewModel.dashboardData.value.copy(isWelcome = true)

    // With isRetry, wifiStrength is set to "-67" after isWelcome.
    if (isRetry) {
        viewModel.dashboardData.value = viewModel.dashboardData.value.copy(
            wifiStrength = "-67"
        )
    }
}
}
