/*
 * Resets the dashboard view model's connection state to Idle, leaving the activity open.
 */
package com.lorriro.smart.view.inverter

import app.alerts.ConnectionState

class DashboardIdleHandler(val activity: InverterDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.setConnectionState(ConnectionState.Idle)
    }
}
