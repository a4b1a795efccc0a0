/*
 * Passes each dashboard data update to the status tab's handler while the fragment is at least
 * started.
 */
package heater.ui

import androidx.lifecycle.whenStarted

suspend fun HeaterStatusTabFragment.HeaterStatusTabStateCollector() {
    whenStarted {
        dashboardViewModel
            .dashboardDataFlow
            .collect(HeaterStatusTabDashboardHandler(this@HeaterStatusTabStateCollector))
    }
}
