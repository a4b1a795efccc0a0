/*
 * Acts only in the Ready scan phase: a true value dismisses the progress dialog, while false only
 * clears its title.
 */
package heater.ui

import app.alert.ScanPhase
import kotlinx.coroutines.flow.FlowCollector

class SchedulerTabDismissCollector (private val fragment: HeaterSchedulerTabFragment): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (fragment.dashboardViewModel.sendStateFlow.value == ScanPhase.Ready) {
            if (value) {
                fragment.progressDialog.dismiss()
            } else {
                fragment.progressDialog.updateTitle("")
            }
        }
    }
}
