/*
 * Watches the usage-tab loaded flag while the fragment is started. It dismisses the progress
 * dialog or clears its title, but only while the connection state is Tab.
 */
package pump

import androidx.lifecycle.whenStarted
import status.ConnectionStatus
import kotlinx.coroutines.flow.FlowCollector

class UsageStatesCollector(private val fragment: PumpUsageTabFragment) {
    
    suspend fun collectStates() {
        // Collects within the fragment's lifecycle
        fragment.whenStarted {
            fragment.getViewModel().usageTabLoaded.collect(UsageStateHandler(fragment))
        }
    }
    
    private inner class UsageStateHandler(private val fragment: PumpUsageTabFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only reacts while the dashboard is in the usage state
            if (fragment.getViewModel().connectionState.value == ConnectionStatus.Tab) {
                // If the flag is true, the progress dialog is dismissed. If it is false, the title
                // is cleared and the dialog stays open. In any state other than Tab, the value is
                // ignored.
                if (value) fragment.progressDialog.dismiss()
                else fragment.progressDialog.updateTitle("")
            }
        }
    }
}
