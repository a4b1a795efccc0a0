/*
 * Disconnects through the activity's view model first, then finishes the activity.
 */
package com.lorriro.smart.view.heater.verano

class VeranoFinishAction(private val activity: VeranoDashboardActivity) :
    Function0<Unit> {
    override fun invoke() {
        activity.viewModel.disconnect()
        activity.finish()
    }
}
