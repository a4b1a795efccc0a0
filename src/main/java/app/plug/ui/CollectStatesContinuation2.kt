/*
 * Collects the scheduler-tab-loaded flag and, only once setup has completed, either dismisses or
 * retitles the progress dialog.
 */
package app.plug.ui

import androidx.lifecycle.whenCreated
import app.connection.SetupState

internal suspend fun PlugSchedulerTabFragment.collectStates() {
    whenCreated {
        dashboardViewModel.schedulerTabLoaded.collect { value ->
            if (dashboardViewModel.connectionState.value == SetupState.Completed) {
                if (value) {
                    progressDialog.dismiss()
                } else {
                    progressDialog.updateTitle("")
                }
            }
        }
    }
}
