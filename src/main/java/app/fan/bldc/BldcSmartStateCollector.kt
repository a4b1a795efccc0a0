package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.ui.state.SetupStep
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Collects whether the smart tab's first poll round has loaded while the fragment's lifecycle allows it.
class BldcSmartStateCollector(private val fragment: BldcSmartSettingsFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.whenStarted(SmartScopedCollector(fragment))
    }

    private class SmartScopedCollector(private val fragment: BldcSmartSettingsFragment) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.smartTabLoadedFlow.collect(
                SmartStatusHandler(fragment)
            )
        }

        // Only reacts while the setup step is Cancel.
        private class SmartStatusHandler(private val fragment: BldcSmartSettingsFragment) :
            FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The cast throws for any value that is not a Boolean.
                val smartTabLoaded = value as Boolean
                // Changes that arrive in any other setup step are dropped, not replayed later.
                if (fragment.dashboardViewModel.connectionState.value != SetupStep.Cancel) {
                    return
                }
                // Loaded closes the progress dialog. Not loaded only updates its title and does not
                // show it.
                if (smartTabLoaded) {
                    fragment.progressDialog.dismiss()
                } else {
                    fragment.progressDialog.updateTitle("")
                }
            }
        }
    }
}
