/*
 * Turns each StabilizerDashboardData emitted while the scheduler fragment is started into adapter
 * rows. Slot strings from scheduleSetting are paired by index with day codes from scheduledDay;
 * the list is cleared and rebuilt only when both are present and equal in count, and slots not 16
 * characters long are skipped. Fixed positions in each slot give the times, mode, fan speed,
 * temperature and two flags. Missing data shows the empty state, while a count mismatch leaves the
 * rows unchanged.
 */
package app.stabilizer

import app.dashboard2.BaseDashboardViewModel

import androidx.lifecycle.whenStarted
import app.model.CreateSchedule
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import stabilizer2.StabilizerDashboardData
import java.text.SimpleDateFormat
import java.util.Locale

internal suspend fun StabilizerSchedulerFragment.collectSchedules() {
    this.whenStarted {
        dashboardViewModel.dashboardStateView.collect(ScheduleMapper(this@collectSchedules))
    }
}

// Rebuilds the schedule list from the comma-separated slot and day codes.
private class ScheduleMapper(
    private val fragment: StabilizerSchedulerFragment
) : FlowCollector<StabilizerDashboardData> {
    override suspend fun emit(value: StabilizerDashboardData) {
        fragment.stabilizerData = value.copy()
        val scheduleSetting = value.scheduleSetting
        if (!scheduleSetting.isNullOrEmpty() && !value.scheduledDay.isNullOrEmpty()) {
            val slotsList = scheduleSetting.split(",")
            val slotsCodeList = value.scheduledDay.split(",")
            fragment.slotNames = slotsList
            fragment.slotCodes = slotsCodeList
            if (slotsList.size == slotsCodeList.size) {
                fragment.updateEmptyState(false)
                val localItems = fragment.stabilizerSchedulerAdapter.items
                // Cleared and announced before adding, so each insert below is reported at its
                // final position.
                localItems.clear()
                fragment.stabilizerSchedulerAdapter.notifyDataSetChanged()
                slotsList.forEachIndexed { index, value1 ->
                    if (value1.length == 16) {
                        // Fan speed and temperature are filled only when the mode character at
                        // index 13 is '0'; otherwise both stay null.
                        val tempValue = if (value1[13] == '0') fanSpeedName(value1[14], fragment.requireContext()) else null
                        val tempUnit = if (value1[13] == '0') fragment.getString(R.string.temp_degree_symbol, value1.substring(10, 12)) else null
                        val jobName = acModeName(value1[13], fragment.requireContext())
                        // Characters 2-5 hold the start as HHmm, e.g. "0930" becomes "9:30 AM"; an
                        // unparsable time falls back to "00:00".
                        val startHour = "${value1.substring(2, 4)}:"
                        val startTime = "$startHour${value1.substring(4, 6)}".let {
                            try {
                                SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                    .format(SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(it))
                            } catch (e: Exception) {
                                "00:00"
                            }
                        }.uppercase()
                        // Characters 6-9 hold the end time, formatted the same way.
                        val endHour = "${value1.substring(6, 8)}:"
                        val endTime = "$endHour${value1.substring(8, 10)}".let {
                            try {
                                SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                    .format(SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(it))
                            } catch (e: Exception) {
                                "00:00"
                            }
                        }.uppercase()
                        val devicesCount = value1[15] == '1'
                        // Counts comma-separated entries after the first colon, or in the whole
                        // string if there is no colon; e.g. "x:a,b,c" gives 3.
                        val rcCount = value.remoteControl?.let { it.substringAfter(":", it).split(",").size }
                        // Deleting needs remote-control data, hasNonTxTariff true, and fewer than
                        // 14 entries.
                        val isDeleteAllowed = rcCount != null && fragment.dashboardViewModel.hasNonTxTariff() && rcCount < 14
                        val deleteAllScheduleEntryY2 = value1[12] == '1'
                        val list = fragment.cachedItems
                        // Positions 2-8 all '1' collapse into one EVERYDAY label; the length check
                        // keeps substring(2, 9) in range.
                        if (slotsCodeList[index].length >= 10 && slotsCodeList[index].substring(2, 9).all { it == '1' }) {
                            list.add(fragment.getString(R.string.everyday).uppercase())
                        } else {
                            val dayAbbreviations = listOf(
                                fragment.getString(R.string.mon),
                                fragment.getString(R.string.tue),
                                fragment.getString(R.string.wed),
                                fragment.getString(R.string.thu),
                                fragment.getString(R.string.fri),
                                fragment.getString(R.string.sat),
                                fragment.getString(R.string.sun),
                            )
                            // Positions 2 through 8 map to Monday through Sunday, e.g. "xx1010000"
                            // gives MON, WED.
                            for (weekDay in 2..8) {
                                if (slotsCodeList.size > index && slotsCodeList[index].length > weekDay && slotsCodeList[index][weekDay] == '1') {
                                    list.add(dayAbbreviations[weekDay - 2])
                                }
                            }
                        }
                        // When checkTimeOrder returns true for this start and end, the row gets
                        // the next-day label; otherwise an empty string.
                        val isNextDay = if (fragment.dashboardViewModel.checkTimeOrder(startTime, endTime, null)) fragment.getString(R.string.schedule_next_day) else ""
                        val days = list.joinToString(", ")
                        // cachedItems is shared scratch space, emptied after each slot so days
                        // don't carry into the next row.
                        list.clear()
                        val item = CreateSchedule(tempValue, jobName, tempUnit, devicesCount, startTime, endTime, days, deleteAllScheduleEntryY2, isDeleteAllowed, isNextDay)
                        fragment.stabilizerSchedulerAdapter.items.add(item)
                        fragment.stabilizerSchedulerAdapter.notifyItemInserted(fragment.stabilizerSchedulerAdapter.getItemCount() - 1)
                    }
                }
            }
        } else {
            fragment.updateEmptyState(true)
        }
    }
}
