/*
 * Mirrors the analytics tab's load signal onto the fragment's progress dialog, but only while the
 * connection state is SetupStep.Start.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.ui.state.SetupStep

class AnalyticsStateCollector(
    private val fragment: BldcAnalyticsFragment
) {
    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.analyticsTabLoadedFlow.collect { isShowProgress ->
                if (fragment.dashboardViewModel.connectionState.value == SetupStep.Start) {
                    // A true value dismisses the dialog, while false blanks its title and leaves
                    // it showing.
                    if (isShowProgress) {
                        fragment.progressDialog.dismiss()
                    } else {
                        fragment.progressDialog.updateTitle("")
                    }
                }

            }
        }
    }
}
