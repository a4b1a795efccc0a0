package app.talvizo

import androidx.lifecycle.whenStarted
import app.device.status.PairingResult

suspend fun TalviZoSmartTabFragment.collectStates() {
    // Collects only while the fragment's lifecycle allows it
    this@collectStates.whenStarted {
        // Collects while the lifecycle allows it. The dialog changes only when the communication
        // state is Success: the Smart tab, refreshed or not, leaves no progress over it.
        this@collectStates.dashboardViewModel.isRefreshing.collect { isRefreshing ->
            if (this@collectStates.dashboardViewModel.communicationStateFlow.value == PairingResult.Success) {
                if (isRefreshing) {
                    this@collectStates.progressDialog.dismiss()
                } else {
                    this@collectStates.progressDialog.dismiss()
                }
            }
        }
    }
}
