/*
 * Keeps a schedule screen's days in step with dashboard config: run() collects configStateFlow,
 * and each emitted value's schedule setting and days go to setScheduleDays.
 */
package app.fan.bldc

import androidx.lifecycle.whenStarted
import app.model.mode.BldcDashboardData
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment
import kotlinx.coroutines.flow.FlowCollector

class ScheduleStateCollector(private val fragment: BldcGladoFanLightCreateScheduleFragment) {

    suspend fun run() {
        // Collection waits until the fragment is started and pauses whenever it drops below
        // STARTED.
        fragment.whenStarted {
            fragment.dashboardViewModel.configStateFlow.collect(ScheduleStateEmitter(fragment))
        }
    }

    class ScheduleStateEmitter(private val fragment: BldcGladoFanLightCreateScheduleFragment) :
        FlowCollector<BldcDashboardData> {
        override suspend fun emit(value: BldcDashboardData) {
            val local = value.copy()
            fragment.setScheduleDays(
                local.ledScheduleSetting,
                local.ledScheduledDay
            )
        }
    }
}
