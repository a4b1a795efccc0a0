/*
 * Watches the smart-tab loaded flag while the fragment is started. It dismisses the progress
 * dialog or clears its title, but only while the connection state is Wifi.
 */
package pump

import androidx.lifecycle.whenStarted
import status.ConnectionStatus
import kotlinx.coroutines.flow.FlowCollector

class SmartStatesCollector(private val fragment: PumpSmartTabFragment) {
    
    suspend fun collectStates() {
        // Collects within the fragment's lifecycle
        fragment.whenStarted {
            fragment.getViewModel().smartTabLoaded.collect(SmartStateHandler(fragment))
        }
    }
    
    private inner class SmartStateHandler(private val fragment: PumpSmartTabFragment) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Only reacts while the dashboard is in the smart state
            if (fragment.getViewModel().connectionState.value == ConnectionStatus.Wifi) {
                // If the flag is true, the progress dialog is dismissed. If it is false, the title
                // is cleared and the dialog stays open. In any state other than Wifi, the value is
                // ignored.
                if (value) fragment.progressDialog.dismiss()
                else fragment.progressDialog.updateTitle("")
            }
        }
    }
}
