/*
 * While the fragment is started, maps each rule load state to a progress dialog action; Refreshing
 * is treated as a finished removal, closing the dialog and showing the success dialog.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smartv2.R

class SchedulerDeviceStateJob(private val fragment: BldcSchedulerFragment) {
    suspend fun run() {
        fragment.whenStarted {
            fragment.dashboardViewModel.ruleStateFlow.collect {
                val state = it
                if (state == LoadState.Refreshing) {
                    fragment.progressDialog.dismiss()
                    // Complete matches no branch, so moving to it after handling Refreshing leaves
                    // the dialog alone on later emissions.
                    fragment.dashboardViewModel.setRuleState(LoadState.Complete)
                    fragment.showRemovedSuccessDialog()
                } else if (state == LoadState.Error) {
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
                } else if (state == LoadState.Retrying) {
                    fragment.progressDialog.updateTitle("")
                } else if (state == LoadState.Paged) {
                    fragment.progressDialog.dismiss()
                }
            }
        }
    }
}
