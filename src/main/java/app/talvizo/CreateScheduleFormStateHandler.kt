/*
 * Fills the create-schedule fragment from each dashboard emission. It stores the received data,
 * picks the schedule string and the scheduled-days string for the fragment's node, and splits each
 * on commas into the fragment's existing lists.
 */
package app.talvizo

import com.lorriro.smart.view.talvizo.TalviZoCreateScheduleFragment
import kotlinx.coroutines.flow.FlowCollector
import talvizo.DashboardData

internal class CreateScheduleFormStateHandler(private val fragment: TalviZoCreateScheduleFragment) : FlowCollector<DashboardData> {
    override suspend fun emit(value: DashboardData) {
        // This is stored first because both lookups below read fragment.dashboardData, not value.
        fragment.dashboardData = value.copy()
        val scheduleData = when(fragment.nodeId) {
            1 -> {
                fragment.dashboardData?.scheduleDataNodeOne
            }
            2 -> {
                fragment.dashboardData?.scheduleDataNodeTwo
            }
            3 -> {
                fragment.dashboardData?.scheduleDataNodeThree
            }
            4 -> {
                fragment.dashboardData?.scheduleDataNodeFour
            }
            else -> {
                ""
            }
        }
        // This uses the same node choice as above. A node id other than 1 to 4 yields an empty
        // string, which leads to an empty list just as null does.
        val scheduleDayStatus = when(fragment.nodeId) {
            1 -> {
                fragment.dashboardData?.scheduleDaysDataNodeOne
            }
            2 -> {
                fragment.dashboardData?.scheduleDaysDataNodeTwo
            }
            3 -> {
                fragment.dashboardData?.scheduleDaysDataNodeThree
            }
            4 -> {
                fragment.dashboardData?.scheduleDaysDataNodeFour
            }
            else -> {
                ""
            }
        }
        val hasScheduleData = (scheduleData != null && scheduleData.isNotEmpty())
        // For example, "0800,1200" gives ["0800", "1200"]. A null or empty string gives an empty
        // list, where split alone would give [""].
        fragment.existingSchedules = if (hasScheduleData) scheduleData!!.split(",") else emptyList()
        fragment.existingScheduledDays = if (scheduleDayStatus != null && scheduleDayStatus.isNotEmpty()) scheduleDayStatus.split(",") else emptyList()
    }
}
