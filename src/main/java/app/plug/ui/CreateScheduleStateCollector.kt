/*
 * While the fragment is started, collects the dashboard state and copies its stored schedule days
 * into the fragment. scheduleData becomes existingStartDays and scheduleDaysData becomes
 * existingEndDays. Each comma-separated string is split into a list. Null or empty strings give an
 * empty list.
 */
package app.plug.ui

import androidx.lifecycle.whenStarted
import app.plug.PlugDashboardData
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment
import kotlinx.coroutines.flow.FlowCollector

class CreateScheduleStateCollector(
    private val fragment: PlugCreateScheduleFragment
) {

    suspend fun collectState() {
        fragment.whenStarted {
            CreateScheduleDashboardCollector(fragment).collect()
        }
    }

    private class CreateScheduleDashboardCollector(
        private val fragment: PlugCreateScheduleFragment
    ) {

        suspend fun collect() {
            fragment.dashboardViewModel.dashboardStateReadOnly.collect(DeviceStateConsumer(fragment))
        }

        private class DeviceStateConsumer(
            private val fragment: PlugCreateScheduleFragment
        ) : FlowCollector<PlugDashboardData> {
            override suspend fun emit(state: PlugDashboardData) {
                state.copy().let {
                    fragment.existingStartDays = it.scheduleData?.run {
                        // The length check is needed because "".split(",") returns [""] rather
                        // than an empty list. For example, "1,3" gives ["1","3"], while "" gives
                        // [].
                        if (length > 0) split(",")
                        else emptyList()
                    } ?: emptyList()
                    fragment.existingEndDays = it.scheduleDaysData?.run {
                        if (length > 0) split(",")
                        else emptyList()
                    } ?: emptyList()
                }
            }

        }

    }

}
