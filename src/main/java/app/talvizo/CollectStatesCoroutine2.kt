/*
 * Renders one node's schedule into the fragment's list each time the dashboard state flow emits,
 * running the collection under whenStarted so it pauses while the fragment is below started. Each
 * emission is stored on the fragment, and the node's slot and day strings are picked by nodeId and
 * split on commas. Blank, invalid or mismatched data switches the fragment to its empty state.
 * nickname and nodeLabel remember the last rendered schedule so an identical emission does not
 * rebuild the list, and valid 16-character slots become PlugScheduleItem rows appended to
 * schedulerAdapter one at a time.
 */
package app.talvizo

import app.dashboard2.BaseDashboardViewModel
import android.view.View
import androidx.lifecycle.whenStarted
import app.plug.PlugScheduleItem
import com.lorriro.smart.view.talvizo.TalviZoSchedulerFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import talvizo.DashboardData
import java.text.SimpleDateFormat
import java.util.Locale

class CollectStatesCoroutine2(private val fragment: TalviZoSchedulerFragment) {

    suspend fun collectStates() {
        fragment.whenStarted {
            fun ViewModelCollector(fragment: TalviZoSchedulerFragment) = object {
                suspend fun collect() {
                    fragment.dashboardViewModel.dashboardStateFlow.collect {
                        fun SchedulePageRenderer(fragment: TalviZoSchedulerFragment) = object : FlowCollector<DashboardData> {
                            override suspend fun emit(updatedDashboardData: DashboardData) {
                                val newDashboardData = updatedDashboardData.copy()
                                fragment.scheduleItem = newDashboardData
                                // Either blank summary string means there is no schedule at all;
                                // the nickname and nodeLabel caches are left as they were.
                                if (newDashboardData.scheduleData.isNullOrBlank() || fragment.scheduleItem?.scheduleDaysData.isNullOrBlank()) {
                                    fragment.updateEmptyState(true)
                                    return
                                }

                                // nodeId picks one of four per-node strings; any other id yields
                                // "", which splits to a single blank element and so ends in the
                                // empty state below.
                                val slotName = when (fragment.nodeId) {
                                    1 -> fragment.scheduleItem?.scheduleDataNodeOne
                                    2 -> fragment.scheduleItem?.scheduleDataNodeTwo
                                    3 -> fragment.scheduleItem?.scheduleDataNodeThree
                                    4 -> fragment.scheduleItem?.scheduleDataNodeFour
                                    else -> ""
                                }
                                fragment.slotNames = slotName?.split(",")

                                val scheduledSlot = when (fragment.nodeId) {
                                    1 -> fragment.scheduleItem?.scheduleDaysDataNodeOne
                                    2 -> fragment.scheduleItem?.scheduleDaysDataNodeTwo
                                    3 -> fragment.scheduleItem?.scheduleDaysDataNodeThree
                                    4 -> fragment.scheduleItem?.scheduleDaysDataNodeFour
                                    else -> ""
                                }
                                fragment.scheduledSlots = scheduledSlot?.split(",")

                                // skip re-rendering when the same schedule is already shown
                                if (fragment.nickname != null
                                    && fragment.nodeLabel != null
                                    && fragment.nickname == fragment.scheduleItem?.scheduleData
                                    && fragment.nodeLabel == fragment.scheduleItem?.scheduleDaysData
                                    && fragment.binding.secondaryView.visibility == View.VISIBLE
                                ) {
                                    // Reached only when both cached strings match and
                                    // secondaryView is visible; a hidden list is rebuilt even when
                                    // the data is unchanged.
                                    return
                                }

                                // Both lists need a non-blank first entry and equal lengths,
                                // because each day string is read by its slot's index.
                                val isAnyFragNull = fragment.slotNames?.get(0).isNullOrBlank()
                                        || fragment.scheduledSlots?.get(0).isNullOrBlank()
                                val isSlotCountMismatch = fragment.slotNames?.size != fragment.scheduledSlots?.size

                                if (isAnyFragNull || isSlotCountMismatch || fragment.slotNames!!.isEmpty()) {
                                    fragment.updateEmptyState(true)
                                    return
                                }

                                // The caches are written only after validation, so a rejected
                                // emission never suppresses a later valid one.
                                fragment.nickname = fragment.scheduleItem?.scheduleData
                                fragment.nodeLabel = fragment.scheduleItem?.scheduleDaysData

                                fragment.updateEmptyState(false)

                                // reset list and adapter
                                fragment.schedulerAdapter.items.clear()
                                // The full refresh after clear comes before the per-item inserts
                                // below, so the adapter no longer reports the old rows.
                                fragment.schedulerAdapter.notifyDataSetChanged()

                                // scheduleList is one shared buffer, cleared for each slot and
                                // joined into that slot's item before the next slot clears it.
                                val schedule = fragment.scheduleList
                                fragment.slotNames?.forEachIndexed { index, slotName ->
                                    if (slotName.length != 16) {
                                        return@forEachIndexed
                                    }

                                    schedule.clear()
                                    // Example: slot "0008301730001000" gives start "08:30" from
                                    // chars 2-5, stop "17:30" from chars 6-9 and '1' at char 12,
                                    // shown as 8:30 AM to 5:30 PM, switched on.
                                    val startTime = slotName.substring(2, 4) + ":" + slotName.substring(4, 6)
                                    // The time is parsed as 24-hour and formatted as 12-hour; on
                                    // any parse failure the literal "00:00" is shown instead.
                                    val startTime12FormatTemp = try {
                                        SimpleDateFormat(
                                            "h:mm a", Locale.ENGLISH
                                        ).format(
                                            SimpleDateFormat(
                                                "HH:mm", Locale.ENGLISH
                                            ).parse(startTime)
                                        )
                                    } catch (e: Exception) {
                                        "00:00"
                                    }
                                    val startTime12Format = startTime12FormatTemp.uppercase()

                                    val stopTime = slotName.substring(6, 8) + ":" + slotName.substring(8, 10) // HH:mm
                                    val stopTime12FormatTemp = try {
                                        SimpleDateFormat(
                                            "h:mm a", Locale.ENGLISH
                                        ).format(
                                            SimpleDateFormat(
                                                "HH:mm", Locale.ENGLISH
                                            ).parse(stopTime)
                                        )
                                    } catch (e: Exception) {
                                        "00:00"
                                    }
                                    val stopTime12Format = stopTime12FormatTemp.uppercase()

                                    // Only '1' at index 12 turns the row's switch on; any other
                                    // character leaves it off.
                                    val toggle = when (slotName.substring(12, 13)) {
                                        "1" -> true
                                        else -> false
                                    }

                                    val day = fragment.scheduledSlots!![index]
                                    // A 10-character day string with indices 2 to 8 all '1'
                                    // collapses to the everyday label. Otherwise each '1' in 2..8
                                    // adds dayNames[i - 2]; for example, "0010100000" adds
                                    // dayNames[0] and dayNames[2].
                                    if (day.length == 10 && day.substring(2, 9).all { it == '1' }) { // every day
                                        schedule.add(fragment.getString(R.string.everyday).uppercase())
                                    } else {
                                        for (i in 2..8) { // daysList starting 2 to 8
                                            // The length check lets a short day string contribute
                                            // only the days it contains, without an index failure.
                                            if (fragment.scheduledSlots?.size!! > index && fragment.scheduledSlots!![index].length > i && fragment.scheduledSlots!![index][i] == '1')
                                                schedule.add(fragment.dayNames!![i - 2])
                                        }
                                    }

                                    // When the view model's checkTimeOrder returns true for the
                                    // formatted times, the row gets the next-day label; otherwise
                                    // it gets an empty string.
                                    val nextDay = if (fragment.dashboardViewModel.checkTimeOrder(startTime12Format, stopTime12Format)) {
                                        fragment.getString(R.string.schedule_next_day)
                                    } else {
                                        ""
                                    }

                                    val schedulerItem = PlugScheduleItem(
                                        iconId = R.drawable.ic_switch,
                                        slot = fragment.getString(R.string.slot_number, index + 1),
                                        startTime = startTime12Format,
                                        endTime = stopTime12Format,
                                        selectedDays = schedule.joinToString(", "),
                                        dayCrossOver = nextDay,
                                        isChecked = toggle
                                    )

                                    fragment.schedulerAdapter.items.add(schedulerItem)
                                    // itemCount - 1 is the position of the row just appended.
                                    fragment.schedulerAdapter.notifyItemInserted(fragment.schedulerAdapter.itemCount - 1)
                                }
                            }
                        }
                        // A new renderer object is built for every emission, and the value is
                        // handed to it directly.
                        SchedulePageRenderer(fragment).emit(it)
                    }
                }
            }

            ViewModelCollector(fragment).collect()
        }
    }
}
