/*
 * Cleans up the dashboard view model, then finishes the activity that owns it.
 */
package com.lorriro.smart.view.talvizo

class TalviZoFinishAction(private val activity: TalviZoDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.getDashboardViewModel().cleanUp()
        activity.finish()
    }
}
