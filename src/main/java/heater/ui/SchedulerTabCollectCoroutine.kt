/*
 * While started, feeds the scheduler-tab-loaded flag to the dismiss collector.
 */
package heater.ui

import androidx.lifecycle.whenStarted

suspend fun HeaterSchedulerTabFragment.collectState() {
    whenStarted {
        dashboardViewModel.schedulerTabLoaded.collect(SchedulerTabDismissCollector(this@collectState))
    }
}
