package app.stabilizer

import androidx.lifecycle.whenStarted
import app.state2.SessionState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun StabilizerSchedulerFragment.collectStates() {
    this.whenStarted {
        dashboardViewModel.activeTabLoaded.collect(DashboardPowerCollector(this@collectStates))
    }
}

// While the session is active, dismisses the progress dialog when the flag is true
// and resets its title otherwise.
private class DashboardPowerCollector(
    private val fragment: StabilizerSchedulerFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Emissions are dropped unless the session is Active, so a flag arriving in any other
        // state leaves the dialog as it is.
        if (fragment.dashboardViewModel.tabStateFlow.value == SessionState.Active) {
            if (value) fragment.progressDialog.dismiss()
            else fragment.progressDialog.updateTitle("")
        }
    }
}
