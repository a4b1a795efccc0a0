/*
 * Follows the dashboard view model's smartTabLoaded flow while the fragment is at least started,
 * and uses each value to drive the progress dialog. collectStates suspends inside whenStarted,
 * which pauses the block while the lifecycle is below started. The nested collector only starts
 * the collect call, and the emitter handles each value.
 */
package app.plug.ui

import androidx.lifecycle.whenStarted
import app.connection.SetupState
import kotlinx.coroutines.flow.FlowCollector

internal class PlugSmartTabCollector(
    private val fragment: PlugSmartTabFragment,
) {
    suspend fun collectStates() {
        fragment.whenStarted {
            SmartStateCollector(fragment).collect()
        }
    }

    private class SmartStateCollector(
        private val fragment: PlugSmartTabFragment,
    ) {
        suspend fun collect() {
            fragment.dashboardViewModel.smartTabLoaded.collect(
                SmartStateEmitter(fragment)
            )
        }

        private class SmartStateEmitter(
            private val fragment: PlugSmartTabFragment,
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val ref = fragment.dashboardViewModel
                // The progress dialog is only driven while the setup is loading
                if (ref.connectionState.value == SetupState.Loading) {
                    if (value) {
                        // True closes the dialog; false leaves it open with its title cleared, so
                        // the dialog is not closed before loading finishes.
                        fragment.progressDialog.dismiss()
                    } else {
                        fragment.progressDialog.updateTitle("")
                    }
                }
            }
        }
    }
}
