/*
 * Turns each dashboard state emitted by the view model into rows of the scheduler tab's list.
 * collectStates collects only while the fragment is started and hands every emission to
 * ScheduleCollector. The collector stores a copy of the state and splits the comma-separated
 * schedule and slot strings into two lists on the fragment, paired by index. It then clears the
 * adapter and adds one PumpScheduleItem per usable schedule entry. The fragment's selectedDays
 * list serves as shared scratch space and is emptied after each row.
 */
package pump

import app.dashboard2.BaseDashboardViewModel
import androidx.lifecycle.whenStarted
import app.pump.PumpDashboardData
import app.pump.PumpScheduleItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Locale

class CollectStatesCoroutine2(private val fragment: PumpSchedulerTabFragment) {

    private class ScheduleCollector(private val fragment: PumpSchedulerTabFragment) : FlowCollector<PumpDashboardData> {
        override suspend fun emit(value: PumpDashboardData) {
            // The copy is stored before any check, so scheduleInfo is updated even when the list
            // ends up empty or the data is rejected.
            fragment.scheduleInfo = value.copy()
            
            // If either string is null or empty, the empty state is shown and the adapter's
            // existing rows are left untouched.
            if (value.scheduleListData.isNullOrEmpty() || value.scheduleDatesData.isNullOrEmpty()) {
                fragment.setEmptyState(true)
                return
            }
            
            // Splitting a non-empty string always yields at least one entry, for example "a,b"
            // gives two and "a," gives "a" and an empty string.
            fragment.pendingSchedules = (value.scheduleListData?.split(",") ?: emptyList()).toMutableList()
            fragment.scheduleSlots = (value.scheduleDatesData?.split(",") ?: emptyList()).toMutableList()
            
            // Schedules and slots are matched by position, so a count mismatch, such as 3
            // schedules against 2 slot strings, stops here without changing the empty state or the
            // adapter.
            val hasIncompleteData = fragment.pendingSchedules.isEmpty() || 
                    fragment.scheduleSlots.isEmpty() ||
                    fragment.pendingSchedules.size != fragment.scheduleSlots.size
                    
            if (hasIncompleteData) {
                return
            }
            
            fragment.setEmptyState(false)
            // The adapter is cleared with a full refresh first, so rows from the previous emission
            // do not survive.
            fragment.schedulerAdapter.apply {
                slots.clear()
                notifyDataSetChanged()
            }
            
            // Entries shorter than 15 characters are skipped, so a row's adapter position can
            // differ from its list index. Characters 2-3 and 4-5 hold the start hour and minute,
            // 6-7 and 8-9 the end time, 10 and 11 the two levels, and 12 the standby flag.
            fragment.pendingSchedules.forEachIndexed { index, schedule ->
                if (schedule.length >= 15) {
                    // Character.getNumericValue turns a digit character into its value, for
                    // example '7' into 7, and returns -1 for a character with no numeric value.
                    val flowRate = fragment.dashboardViewModel.percentFromLevel(
                        Character.getNumericValue(schedule.getOrElse(10) { ' ' })
                    )
                    val suppliedWater = fragment.dashboardViewModel.percentFromLevel(
                        Character.getNumericValue(schedule.getOrElse(11) { ' ' })
                    )
                    
                    // Converts the 24-hour time to a 12-hour one, for example "14" and "30" give
                    // "14:30" and then "2:30 PM". A parse failure falls back to "00:00".
                    val startTime = (schedule.substring(2, 4) + ":" + schedule.substring(4, 6))
                        .let { hourStr ->
                            try {
                                SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                    .format(SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(hourStr))
                            } catch (e: Exception) {
                                "00:00"
                            }.uppercase()
                        }
                    
                    val endTime = (schedule.substring(6, 8) + ":" + schedule.substring(8, 10))
                        .let { hourStr ->
                            try {
                                SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                    .format(SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(hourStr))
                            } catch (e: Exception) {
                                "00:00"
                            }.uppercase()
                        }
                    
                    // Only the character '1' marks the row as checked; any other value leaves it
                    // unchecked.
                    val isStandbyEnabled = schedule[12] == '1'
                    
                    // This is the fragment's own list rather than a copy, which is why it is
                    // cleared right after joining.
                    val days = fragment.selectedDays
                    
                    // Slot characters 2 to 8 are seven day flags in the order of dayNames. When
                    // all seven are '1', a single uppercase everyday label replaces the individual
                    // day names.
                    if (fragment.scheduleSlots[index].length >= 10 &&
                        fragment.scheduleSlots[index].substring(2, 9).all { it == '1' }
                    ) {
                        days.add(fragment.getString(R.string.everyday).uppercase())
                    } else {
                        val dayNames =
                            listOf(
                                fragment.getString(R.string.mon), fragment.getString(R.string.tue), fragment.getString(R.string.wed),
                                fragment.getString(R.string.thu), fragment.getString(R.string.fri), fragment.getString(R.string.sat),
                                fragment.getString(R.string.sun)
                            )
                        // dayIndex 2 to 8 maps to dayNames 0 to 6. For example, flags "1010100"
                        // give the Monday, Wednesday and Friday labels. The bounds checks skip
                        // days in slot strings that are too short.
                        for (dayIndex in 2 until 9) {
                            if (fragment.scheduleSlots.size > index && fragment.scheduleSlots[index].length > dayIndex && fragment.scheduleSlots[index][dayIndex] ==
                                '1'
                            ) {
                                days.add(dayNames[dayIndex - 2])
                            }
                        }
                    }
                    
                    // When checkTimeOrder returns true, the row carries the schedule_next_day
                    // text; otherwise it carries an empty string.
                    val isNextDay = fragment.dashboardViewModel.checkTimeOrder(startTime, endTime, null)
                    val cutoffDay =
                        if (isNextDay)
                            fragment.getString(R.string.schedule_next_day)
                        else
                            ""
                    val daysStr = days.joinToString(", ")
                    days.clear()
                    
                    val scheduleItem =
                        PumpScheduleItem(
                            flowRate,
                            suppliedWater,
                            startTime,
                            endTime,
                            daysStr,
                            isChecked = isStandbyEnabled,
                            dayCrossOver = cutoffDay
                        )
                    
                    // Each row is appended and announced individually at the last position, after
                    // the earlier full clear.
                    fragment.schedulerAdapter.apply {
                        slots.add(scheduleItem)
                        notifyItemInserted(itemCount - 1)
                    }
                }
            }
        }
    }

    /**
     * whenStarted runs the collection only while the fragment is at least started, so a caller
     * must invoke this from a coroutine.
     */
    suspend fun collectStates() {
        fragment.whenStarted {
            fragment.dashboardViewModel.dashboardState.collect(ScheduleCollector(fragment))
        }
    }
}
