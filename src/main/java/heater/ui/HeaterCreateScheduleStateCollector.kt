/*
 * Passes each dashboard command state to this fragment's result handler, collecting only while the
 * fragment is at least started.
 */
package heater.ui

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

suspend fun HeaterCreateScheduleFragment.HeaterCreateScheduleStateCollector() {
    whenStarted {
        dashboardViewModel
            .commandSourceFlow
            .collect(HeaterCreateScheduleResultHandler(this@HeaterCreateScheduleStateCollector))
    }
}
