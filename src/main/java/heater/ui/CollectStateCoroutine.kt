/*
 * Only while the fragment is at least started, feeds dashboard data to ScheduleStateCollector.
 */
package heater.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

suspend fun HeaterCreateScheduleFragment.collectState() {
    whenStarted {
        dashboardViewModel.dashboardDataFlow.collect(ScheduleStateCollector(this@collectState))
    }
}
