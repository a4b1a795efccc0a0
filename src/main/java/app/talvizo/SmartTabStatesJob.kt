/*
 * Mirrors dashboard state into the smart-settings tab while the fragment is at least started. The
 * job collects dashboardStateFlow into SmartTabStatesEmitter. The emitter stores a copy of each
 * DashboardData in owner.switchState. It then updates adapter row 1 with the holiday start and end
 * dates and sets the view model's refreshing flag.
 */
package app.talvizo

import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import talvizo.DashboardData
import app.util.ByteUtils

class SmartTabStatesJob(private val owner: TalviZoSmartTabFragment) {
    suspend operator fun invoke() {
        owner.whenStarted { SmartTabStatesAction(owner)() }
    }

    class SmartTabStatesAction(private val owner: TalviZoSmartTabFragment) {
        suspend operator fun invoke() {
            val viewModel = owner.dashboardViewModel
            val emitter = SmartTabStatesEmitter<DashboardData>(owner)
            viewModel.dashboardStateFlow.collect(emitter)
        }

        class SmartTabStatesEmitter<T>(private val owner: TalviZoSmartTabFragment) : FlowCollector<T> {
            override suspend fun emit(value: T) {
                // The value must be DashboardData or the cast throws; the copy, not the emitted
                // object, is kept as switchState.
                val dashboardData = (value as DashboardData).copy()
                owner.switchState = dashboardData
                val dateFormat = ByteUtils.currentDate("dd/MM/yyyy")
                val switchState = owner.switchState ?: return
                if (switchState.isHolidayModeAdded) {
                    val startDate = switchState.holidayModeStartDate
                    val endDate = switchState.holidayModeEndDate
                    // With holiday mode added, both dates must be non-null. If compareDate holds
                    // for today against the start with mode 2 or 1, the row shows the range
                    // switched on and refreshing becomes true.
                    if (ByteUtils.compareDate(dateFormat!!, startDate!!, 2) || ByteUtils.compareDate(dateFormat, startDate, 1)) {
                        val adapter = owner.smartSettingsAdapter
                        val startEndPair = owner.getString(
                            R.string.start_end,
                            ByteUtils.formatDate(startDate),
                            ByteUtils.formatDate(endDate!!)
                        )
                        adapter.updateItem(1, startEndPair, null, switchState.isHolidayModeAdded)
                        val viewModel = owner.dashboardViewModel
                        viewModel.setRefreshing(true)
                    } else if (ByteUtils.compareDate(dateFormat, startDate, 3)) {
                        val adapter = owner.smartSettingsAdapter
                        val startEndPair = owner.getString(
                            R.string.start_end,
                            ByteUtils.formatDate(startDate),
                            ByteUtils.formatDate(endDate!!)
                        )
                        adapter.updateItem(1, startEndPair, null, false)
                        val viewModel = owner.dashboardViewModel
                        viewModel.setRefreshing(false)
                    }
                } else {
                    // Without holiday mode the row is unchecked and refreshing is cleared.
                    owner.smartSettingsAdapter.updateItem(1, switchChecked = false)
                    val viewModel = owner.dashboardViewModel
                    viewModel.setRefreshing(false)
                }
            }
        }
    }
}
