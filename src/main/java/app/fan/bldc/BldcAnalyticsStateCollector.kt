/*
 * Reacts to the dashboard view model's session state on the analytics screen, running only while
 * the fragment is at least started. The public collector passes a nested block to whenStarted, and
 * that block collects sessionState into a handler that switches on each value. The opened and
 * denied states close the progress dialog and write ScreenClosed back to the view model, so the
 * shared state is consumed. The opened state then also refreshes the analytics values.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.fan.bldc.BldcAnalyticsFragment.Companion.updateAnalyticsValues
import app.state.SimpleState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// Collects the dashboard session state for the analytics screen while the fragment's lifecycle allows it.
class BldcAnalyticsStateCollector(private val fragment: BldcAnalyticsFragment) {
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.whenStarted(AnalyticsScopedCollector(fragment))
    }

    private class AnalyticsScopedCollector(private val fragment: BldcAnalyticsFragment) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.sessionState.collect(AnalyticsStateHandler(fragment))
        }

        // Shows or hides the progress dialog and resets the session state once it has been handled.
        private class AnalyticsStateHandler(private val fragment: BldcAnalyticsFragment) :
            FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Any value that is not a SimpleState, including null, makes this cast throw and
                // ends the collection.
                when (value as SimpleState) {
                    SimpleState.PermissionRequested -> {
                        fragment.progressDialog
                            .updateTitle("")
                    }

                    SimpleState.ScreenOpened -> {
                        fragment.progressDialog.dismiss()
                        // Resetting to ScreenClosed, whose branch does nothing, keeps a
                        // re-delivered opened state from dismissing and refreshing a second time.
                        fragment.dashboardViewModel
                            .setSessionState(SimpleState.ScreenClosed)
                        fragment.updateAnalyticsValues()
                    }

                    SimpleState.PermissionDenied -> {
                        fragment.progressDialog.dismiss()
                        fragment.dashboardViewModel
                            .setSessionState(SimpleState.ScreenClosed)
                    }

                    // These states need no work on this screen.
                    SimpleState.ScreenClosed -> Unit
                    SimpleState.PermissionGranted -> Unit
                }
            }
        }
    }
}
