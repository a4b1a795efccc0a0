/*
 * Pushes dashboard state into the rows of the smart-settings fragment's adapter each time the view
 * model emits while the fragment is at least started. collectStates runs a loader under
 * whenStarted, the loader collects dashboardState, and the consumer stores a copy as
 * fragment.pumpSettings. It then updates rows by id: 1 is dry-sense delay, 2 retry delay, 3
 * gardening mode, 0 holiday mode and 4 tank capacity. The holiday-mode step also calls
 * setPumpRunning, so one emission drives both the list and the pump-running flag.
 */
package pump

import androidx.lifecycle.whenStarted
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.pump.PumpDashboardData
import app.util.ByteUtils

class PumpSettingsCollector(private val fragment: PumpSmartSettingsFragment) {

    suspend fun collectStates() {
        // runs the loader bound to the fragment's lifecycle
        fragment.whenStarted { PumpSettingsLoader(fragment)(this) }
    }

    class PumpSettingsLoader(private val fragment: PumpSmartSettingsFragment) : suspend (CoroutineScope) -> Unit {

        override suspend fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.dashboardState.collect(PumpSettingsConsumer(fragment))
        }

        class PumpSettingsConsumer(private val fragment: PumpSmartSettingsFragment) : FlowCollector<PumpDashboardData> {

            override suspend fun emit(dashboardData: PumpDashboardData) {
                val newData = dashboardData.copy()
                fragment.pumpSettings = newData
                // Row 1 is updated on every emission and reads the non-null local copy, not the
                // nullable field.
                fragment.settingsAdapter.updateItemStatus(id = 1, desc = fragment.getString(R.string.dry_sense_delay_mins, newData.drySenseDelayMins))

                val retryHours = fragment.pumpSettings?.retryHrs
                if (retryHours != null) {
                    // Values of 1 or less take the singular string, so 1 gives retry_delay_hour
                    // and 3 gives retry_delay_hours. A null value leaves row 2 unchanged.
                    val desc = if (retryHours <= 1) {
                        fragment.getString(R.string.retry_delay_hour, retryHours)
                    } else {
                        fragment.getString(R.string.retry_delay_hours, retryHours)
                    }
                    fragment.settingsAdapter.updateItemStatus(id = 2, desc = desc)
                }

                val isGardeningMode = fragment.pumpSettings?.isGardeningMode
                if (isGardeningMode != null) {
                    // A null flag leaves row 3 as it was.
                    fragment.settingsAdapter.updateItemStatus(id = 3, checked = isGardeningMode)
                }

                // HolidayMode
                val currentDate = ByteUtils.currentDate("dd/MM/yyyy")
                val pumpSettingsData = fragment.pumpSettings
                if (pumpSettingsData != null) {
                    // holiday mode is set
                    if (pumpSettingsData.isHolidayModeAdded) {
                        val hmStartDate = pumpSettingsData.holidayModeStartDate
                        val hmEndDate = pumpSettingsData.holidayModeEndDate
                        // This when has no else branch. If the current date matches neither mode 2
                        // or 1 nor mode 3 of compareDate against the start date, row 0 and the
                        // pump-running flag keep their previous values.
                        when {
                            // A null currentDate or start date throws a NullPointerException here.
                            // The end date is unwrapped only inside the branch that is taken.
                            ByteUtils.compareDate(currentDate!!, hmStartDate!!, 2)
                                    || ByteUtils.compareDate(currentDate, hmStartDate, 1) -> {
                                // checked is true here, because this branch is reached only when
                                // isHolidayModeAdded is set.
                                fragment.settingsAdapter.updateItemStatus(id = 0, desc = fragment.getString(R.string.start_end, ByteUtils.formatDate(hmStartDate), ByteUtils.formatDate(hmEndDate!!)), checked = pumpSettingsData.isHolidayModeAdded)
                                fragment.dashboardViewModel.setPumpRunning(true)
                            }
                            ByteUtils.compareDate(currentDate, hmStartDate, 3) -> {
                                fragment.settingsAdapter.updateItemStatus(id = 0, desc = fragment.getString(R.string.start_end, ByteUtils.formatDate(hmStartDate), ByteUtils.formatDate(hmEndDate!!)), checked = false)
                                fragment.dashboardViewModel.setPumpRunning(false)
                            }
                        }
                    } else {
                        // holiday mode is not available
                        fragment.settingsAdapter.updateItemStatus(id = 0, checked = false)
                        fragment.dashboardViewModel.setPumpRunning(false)
                    }
                }

                val tankCapacity = fragment.pumpSettings?.tankCapacity
                if (tankCapacity != null) {
                    // Row 4 is updated only when a capacity is present.
                    fragment.settingsAdapter.updateItemStatus(id = 4, desc = fragment.getString(R.string.tank_capacity_liters, tankCapacity))
                }
            }
        }

    }

}
