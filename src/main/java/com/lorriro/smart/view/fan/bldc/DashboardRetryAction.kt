/*
 * When invoked, it returns the dashboard activity's Bluetooth scan UI state to ScanIdle.
 */
package com.lorriro.smart.view.fan.bldc

import app.ui.state.BluetoothScanState

class DashboardRetryAction(val activity: BldcDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setUiState(BluetoothScanState.ScanIdle)
    }
}
