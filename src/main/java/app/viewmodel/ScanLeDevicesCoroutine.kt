package app.viewmodel

import app.state.ConnectionState
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay

internal suspend fun WifiConfigurationViewModel.scanLeDevices() {
    val scanAttempts = 3
    // Each attempt scans for 10 s, then pauses for 1 s before the next one
    repeat(scanAttempts) {
        bluetoothAdapter?.bluetoothLeScanner?.startScan(leScanCallback)
        delay(10000)
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)
        delay(1000)
    }
    // Always reached after the three attempts unless the coroutine is cancelled, so a found device
    // must cancel it.
    updateState(ConnectionState.ConnectionFailed(errorMessage = R.string.unable_to_find_product))
}
