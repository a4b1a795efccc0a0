/*
 * When invoked, sets the dashboard view model's UI state to BluetoothScanState.Stopped.
 */
package com.lorriro.smart.view.plug

import app.connection.BluetoothScanState

class PlugDashboardResetAction(private val activity: PlugDashboardActivity) : (() -> Unit) {

    override fun invoke() {
        activity.getDashboardViewModel().updateUiState(BluetoothScanState.Stopped)
    }
}
