/*
 * Collects the dashboard view model's scheduler-tab-loaded flow for as long as the scheduler
 * fragment is started. collectStates suspends inside whenStarted and hands each Boolean to the
 * nested collector. The collector dismisses the progress dialog on true and clears its title on
 * false.
 */
package pump

import androidx.lifecycle.whenStarted
import status.ConnectionStatus
import kotlinx.coroutines.flow.FlowCollector

class CollectSchedulerStatesCoroutine(private val fragment: PumpSchedulerTabFragment) {

    suspend fun collectStates() {
        fragment.whenStarted {
            CollectDashboardStateCoroutine(fragment).collectDashboardState()
        }
    }

    class CollectDashboardStateCoroutine(private val fragment: PumpSchedulerTabFragment) {
        suspend fun collectDashboardState() {
            fragment.dashboardViewModel.schedulerTabLoaded.collect(
                LearningModeStateCollector(fragment)
            )
        }

        class LearningModeStateCollector(private val fragment: PumpSchedulerTabFragment):FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // A null connection state, or any status other than Info, drops the emission
                // without touching the dialog.
                fragment.dashboardViewModel.connectionState.value?.run {
                    if (this == ConnectionStatus.Info) {
                        if (value)
                            fragment.progressDialog.dismiss()
                        else
                            fragment.progressDialog.updateTitle("")
                    }
                }
            }
        }
    }
}
