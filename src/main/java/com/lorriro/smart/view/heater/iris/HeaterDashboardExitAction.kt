package com.lorriro.smart.view.heater.iris

class HeaterDashboardExitAction(val activity: HeaterDashboardActivity) :
    () -> Unit {

    /**
     * Disconnects through the view model of [activity], then finishes it.
     */
    override fun invoke() {
        // Disconnect is requested before finish(), while the activity is still running.
        activity.getBaseViewModel().disconnect()
        activity.finish()
    }
}
