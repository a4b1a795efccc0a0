/*
 * Disconnects the dashboard view model, then finishes the hosting activity.
 */
package com.lorriro.smart.view.inverter

class DashboardCloseHandler(val activity: InverterDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.disconnect()
        activity.finish()
    }
}
