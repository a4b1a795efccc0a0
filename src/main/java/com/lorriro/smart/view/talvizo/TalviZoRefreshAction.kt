/*
 * Resets the dashboard's screen state to Disconnected through the activity's view model.
 */
package com.lorriro.smart.view.talvizo

import app.device.status.ConnectionState

class TalviZoRefreshAction(private val activity: TalviZoDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.getDashboardViewModel().setScreenState(ConnectionState.Disconnected)
    }
}
