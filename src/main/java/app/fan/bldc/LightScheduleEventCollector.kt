/*
 * Drives the light schedule screen's progress dialog and success dialog from the rule load state,
 * while the fragment is started.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.state.LoadState
import com.lorriro.smartv2.R

class LightScheduleEventCollector(
    private val fragment: BldcGladoFanLightScheduleFragment
) {

    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.ruleStateFlow.collect { loadState ->
                when {
                    // Content only changes the title to deleting, and the dialog stays open.
                    loadState == LoadState.Content -> {
                        fragment.progressDialog.updateTitle(fragment.getString(R.string.deleting))
                    }

                    loadState == LoadState.Empty -> {
                        fragment.progressDialog.dismiss()
                        // Complete matches no branch here, so once the state moves to Complete,
                        // later collections do nothing until a new state arrives.
                        fragment.dashboardViewModel.setRuleState(LoadState.Complete)
                        fragment.showRemovedSuccessDialog()
                    }

                    loadState == LoadState.Retrying -> {
                        // Retrying blanks the title but keeps the dialog showing, while Paged
                        // closes it without any success message.
                        fragment.progressDialog.updateTitle("")
                    }

                    loadState == LoadState.Paged -> {
                        fragment.progressDialog.dismiss()
                    }
                }
            }
        }
    }
}
