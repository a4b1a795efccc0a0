/*
 * Mirrors the schedules tab's load signal onto the fragment's progress dialog, acting only while
 * the connection state is SetupStep.Complete.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.ui.state.SetupStep

class LightScheduleStateCollector(
    private val fragment: BldcGladoFanLightScheduleFragment
) {

    suspend fun collect() {
        fragment.whenStarted {
            fragment.dashboardViewModel.schedulesTabLoadedFlow.collect { isShowProgress ->
                if (fragment.dashboardViewModel.connectionState.value == SetupStep.Complete) {
                    // A true value dismisses the dialog, while false clears its title, so the
                    // dialog keeps showing with no text.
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
