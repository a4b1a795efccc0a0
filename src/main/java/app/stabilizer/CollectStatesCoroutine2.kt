/*
 * While the fragment is at least started, this collects the inactive-tab loading flag. Only when
 * the tab state is Inactive does it act: true dismisses the progress dialog and false clears its
 * title.
 */
package app.stabilizer

import androidx.lifecycle.whenStarted
import kotlinx.coroutines.flow.collect
import app.state2.SessionState

suspend fun StabilizerSmartSettingsFragment.collectStates() {

    whenStarted {
        dashboardViewModel.inactiveTabLoaded.collect { isLoading: Boolean ->
            if (dashboardViewModel.tabStateFlow.value == SessionState.Inactive) {
                if (isLoading) {
                    progressDialog.dismiss()
                } else {
                    progressDialog.updateTitle("")
                }
            }
        }
    }

}
