/*
 * While the fragment is at least started, watches whether the schedules tab has loaded and, once
 * connection setup is Complete, dismisses the progress dialog on true or clears its title on
 * false.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.ui.state.SetupStep

class SchedulerCollectStateJob(private val fragment: BldcSchedulerFragment) {
    suspend fun run() {
        fragment.whenStarted {
            fragment.dashboardViewModel.schedulesTabLoadedFlow.collect {
                if (fragment.dashboardViewModel.connectionState.value == SetupStep.Complete) {
                    if (it) {
                        fragment.progressDialog.dismiss()
                    } else {
                        fragment.progressDialog.updateTitle("")
                    }
                }
            }
        }
    }
}
