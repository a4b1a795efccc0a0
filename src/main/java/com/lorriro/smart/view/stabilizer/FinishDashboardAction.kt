/*
 * Disconnects the dashboard's view model first, then closes the activity.
 */
package com.lorriro.smart.view.stabilizer

class FinishDashboardAction(
    private val activity: StabilizerDashboardActivity
) : () -> Unit {

    override fun invoke() {
        activity.viewModel.disconnect()
        activity.finish()
    }
}
