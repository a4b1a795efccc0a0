/*
 * When invoked, disconnects the dashboard view model, then finishes the activity.
 */
package com.lorriro.smart.view.plug

class PlugDashboardCloseAction(private val activity: PlugDashboardActivity) :
    (() -> Unit) {

    override fun invoke() {
        activity.getDashboardViewModel().disconnect()
        activity.finish()
    }
}
