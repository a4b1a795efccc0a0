/*
 * When invoked, it disconnects through the activity's view model, then finishes the activity.
 */
package com.lorriro.smart.view.fan.bldc

class DashboardExitAction(val activity: BldcDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.disconnect()
        activity.finish()
    }
}
