/*
 * Collects dashboard command states into the scheduler tab's result handler only while the
 * fragment is at least started.
 */
package heater.ui

import androidx.lifecycle.whenStarted

suspend fun HeaterSchedulerTabFragment.HeaterSchedulerTabStateCollector() {
    whenStarted {
        dashboardViewModel
            .commandSourceFlow
            .collect(HeaterSchedulerTabResultHandler(this@HeaterSchedulerTabStateCollector))
    }
}
