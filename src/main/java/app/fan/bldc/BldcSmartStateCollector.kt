package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.ui.state.SetupStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Collects the device connection flag of the smart screen while the fragment's lifecycle allows it.
class BldcSmartStateCollector(private val fragment: BldcSmartSettingsFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.whenStarted(SmartScopedCollector(fragment))
    }

    private class SmartScopedCollector(private val fragment: BldcSmartSettingsFragment) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.showFirstDialogFlow.collect(
                SmartStatusHandler(fragment)
            )
        }

        // Only reacts while the setup step is Cancel.
        private class SmartStatusHandler(private val fragment: BldcSmartSettingsFragment) :
            FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The cast throws for any value that is not a Boolean.
                val isConnected = value as Boolean
                // Changes that arrive in any other setup step are dropped, not replayed later.
                if (fragment.dashboardViewModel.connectionState.value != SetupStep.Cancel) {
                    return
                }
                // Connected closes the dialog. Disconnected only updates its title and does not
                // show it.
                if (isConnected) {
                    fragment.progressDialog.dismiss()
                } else {
                    fragment.progressDialog.updateTitle("")
                }
            }
        }
    }
}
