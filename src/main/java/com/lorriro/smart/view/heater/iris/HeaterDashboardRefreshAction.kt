/*
 * Gives the heater dashboard activity a no-argument function that refreshes its dashboard when
 * invoked.
 */
package com.lorriro.smart.view.heater.iris

class HeaterDashboardRefreshAction(val activity: HeaterDashboardActivity) :
    () -> Unit {

    /**
     * Calls [HeaterDashboardActivity.refreshDashboard] on [activity].
     */
    override fun invoke() {
        activity.refreshDashboard()
    }
}
