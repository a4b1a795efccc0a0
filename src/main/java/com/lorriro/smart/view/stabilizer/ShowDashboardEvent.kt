/*
 * When invoked, switches the dashboard view model's UI state to Bluetooth scanning.
 */
package com.lorriro.smart.view.stabilizer

import app.state2.BluetoothState

class ShowDashboardEvent(
    private val activity: StabilizerDashboardActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.setUiState(BluetoothState.Scanning)
    }
}
