/*
 * Builds the scheduler list from dashboard data. collectStates collects the dashboard flow only
 * while the fragment is at least started. SlotsEmitter stores each emission on the fragment and
 * shows the empty state for missing or mismatched data. It skips the rebuild when the raw strings
 * are unchanged and the list is visible. Otherwise it replaces the adapter rows with one item per
 * valid schedule entry, pairing entry i with day mask i.
 */
package app.plug.ui

import app.dashboard2.BaseDashboardViewModel
import androidx.lifecycle.whenStarted
import app.plug.PlugDashboardData
import app.plug.PlugScheduleItem
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class SchedulerStatesCollector(private val fragment: PlugSchedulerTabFragment) {

    suspend fun collectStates() {
        fragment.whenStarted { SlotsCollector(fragment).collect() }
    }

    class SlotsCollector(private val fragment: PlugSchedulerTabFragment) {
        suspend fun collect() {
            fragment.dashboardViewModel.dashboardStateReadOnly.collect(SlotsEmitter(fragment))
        }

        class SlotsEmitter(private val fragment: PlugSchedulerTabFragment) : FlowCollector<PlugDashboardData> {
            override suspend fun emit(value: PlugDashboardData) {
                val state = value.copy()
                fragment.plugSchedule = state

                // Check for empty schedule
                if (state.scheduleData.isNullOrBlank() || state.scheduleDaysData.isNullOrBlank()) {
                    fragment.setEmptyState(true)
                    return
                }

                // Parse schedule data
                fragment.scheduleIds = state.scheduleData?.split(",")
                fragment.slotNames = state.scheduleDaysData?.split(",")

                // Check if data has changed
                if (fragment.lastScheduleData != null && fragment.lastScheduleDaysData != null &&
                    fragment.lastScheduleData == state.scheduleData &&
                    fragment.lastScheduleDaysData == state.scheduleDaysData &&
                    fragment.binding.recyclerView.visibility == android.view.View.VISIBLE
                ) {
                    // Same raw strings with the list already visible mean the rows on screen still
                    // match.
                    return
                }

                // Validate data consistency
                if (fragment.scheduleIds?.size != fragment.slotNames?.size || fragment.scheduleIds!!.isEmpty()) {
                    // Entry i pairs with day mask i, so a count mismatch, such as three entries
                    // against two masks, cannot be shown.
                    fragment.setEmptyState(true)
                    return
                }

                // Update state and clear existing items
                fragment.lastScheduleData = state.scheduleData
                // Recorded before building so the next identical emission returns early above.
                fragment.lastScheduleDaysData = state.scheduleDaysData
                fragment.setEmptyState(false)
                fragment.plugSchedulerAdapter.items.clear()
                // Cleared first so no rows from the previous schedule remain.
                fragment.plugSchedulerAdapter.notifyDataSetChanged()

                // Process schedule entries
                fragment.scheduleIds?.forEachIndexed { index, schedule ->
                    if (schedule.length != 16) return@forEachIndexed

                    // Entries not 16 characters long are skipped but keep their index, so skipping
                    // entry 0 makes the first row slot number 2.
                    val slot = fragment.slotNames!![index]
                    // One shared list, cleared per entry; each item keeps only its joined string.
                    val item = fragment.scheduleEntries
                    item.clear()

                    // Parse time slots
                    val startTime = schedule.substring(2, 4) + ":" + schedule.substring(4, 6)
                    // Characters 2-3 are the hour and 4-5 the minutes: "1730" there becomes
                    // "17:30", then "5:30 PM"; a parse failure gives "00:00".
                    val formattedStartTime = try {
                        val time24 = SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(startTime)
                        SimpleDateFormat("h:mm a", Locale.ENGLISH).format(time24!!)
                    } catch (e: Exception) {
                        "00:00"
                    }.uppercase(Locale.ROOT)

                    // End time uses characters 6-7 and 8-9 and is formatted the same way.
                    val endTime = schedule.substring(6, 8) + ":" + schedule.substring(8, 10)
                    val formattedEndTime = try {
                        val time24 = SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(endTime)
                        SimpleDateFormat("h:mm a", Locale.ENGLISH).format(time24!!)
                    } catch (e: Exception) {
                        "00:00"
                    }.uppercase(Locale.ROOT)

                    // Character 12 is the on/off flag; only '1' means enabled.
                    val slotState = schedule[12]
                    val isEnabled = slotState == '1'

                    // Parse days
                    if (slot.length == 10 && slot.substring(2, 9).all { it == '1' }) {
                        // A 10-character mask with '1' at every position from 2 to 8 becomes the
                        // single everyday label.
                        item.add(fragment.getString(R.string.everyday).uppercase(Locale.ROOT))
                    } else {
                        // Position i maps to weekDayNames[i - 2]: a '1' only at positions 2 and 8
                        // lists weekDayNames[0] and weekDayNames[6].
                        for (i in 2..8) {
                            if (fragment.slotNames!!.size > index && slot.length > i && slot[i] == '1') {
                                item.add(fragment.weekDayNames!![i - 2])
                            }
                        }
                    }

                    // Determine next day
                    var nextDay = ""
                    // The next-day label is added only when checkTimeOrder returns true.
                    if (fragment.dashboardViewModel.checkTimeOrder(formattedStartTime, formattedEndTime, null)) {
                        nextDay = fragment.getString(R.string.schedule_next_day)
                    }

                    // Add to adapter
                    val scheduleItem = PlugScheduleItem(
                        iconId = R.drawable.ic_calculator_plug,
                        slot = fragment.getString(R.string.slot_number, (index + 1)),
                        startTime = formattedStartTime,
                        endTime = formattedEndTime,
                        selectedDays = item.joinToString(", "),
                        dayCrossOver = nextDay,
                        isChecked = isEnabled
                    )
                    fragment.plugSchedulerAdapter.items.add(scheduleItem)
                    // Each row is announced at the end of the list as soon as it is added.
                    fragment.plugSchedulerAdapter.notifyItemInserted(fragment.plugSchedulerAdapter.itemCount - 1)
                }
            }
        }
    }
}
