/*
 * Turns the dashboard's schedule data into rows of the scheduler tab's list, and collects only
 * while the fragment's lifecycle is at least started. collectState starts the collection, collect
 * subscribes to dashboardDataFlow, and emit handles each value. Each emission is split into two
 * comma-separated lists, one of labels and one of day slots, paired by index. Each label yields
 * one IrisScheduleItem in the fragment's adapter. The parsed lists, the last shown strings and the
 * scratch entries list live on the fragment, so this code and the fragment share that state.
 */
package heater.ui

import android.view.View
import androidx.lifecycle.whenStarted
import app.dashboard.IrisDashboardData
import app.dashboard.IrisScheduleItem
import app.dashboard2.BaseDashboardViewModel
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector

class SchedulerStateCollectorCoroutine(private val fragment: HeaterSchedulerTabFragment) {

    internal class SchedulerViewModelCollector(private val fragment: HeaterSchedulerTabFragment) {

        internal class SchedulerScheduleCollector(private val fragment: HeaterSchedulerTabFragment) :
            FlowCollector<IrisDashboardData> {

            /**
             * The copy is stored as heaterSchedule before any check, so the fragment holds the
             * latest value even when the list is not rebuilt. A null or empty scheduleSetting, or
             * a null or empty scheduledDay, shows the empty view instead.
             */
            override suspend fun emit(value: IrisDashboardData) {
                val data = value.copy()
                val scheduleSetting = data.scheduleSetting
                fragment.heaterSchedule = data
                if (!scheduleSetting.isNullOrEmpty()) {
                    val scheduledDay = fragment.heaterSchedule?.scheduledDay
                    if (!scheduledDay.isNullOrEmpty()) {
                        // Label i is read together with slot i.
                        fragment.pendingLabels = fragment.heaterSchedule?.scheduleSetting?.split(",")
                        fragment.scheduleSlots = fragment.heaterSchedule?.scheduledDay?.split(",")
                        // Nothing to rebuild when the same schedule is already on screen
                        if (fragment.selectedTimeText != null && fragment.timezoneText != null && fragment.selectedTimeText == fragment.heaterSchedule?.scheduleSetting && fragment.timezoneText == fragment.heaterSchedule?.scheduledDay && fragment.binding.divider.visibility == View.VISIBLE) return
                        // Sizes must match and must not be zero. When they differ, nothing is
                        // updated and the adapter keeps its old rows.
                        val listSizesEqual = fragment.pendingLabels?.size == fragment.scheduleSlots?.size &&
                                fragment.pendingLabels!!.isNotEmpty()

                        if (listSizesEqual) {
                            // These remembered strings are what the early-return check compares on
                            // the next emission.
                            fragment.selectedTimeText = fragment.heaterSchedule?.scheduleSetting
                            fragment.timezoneText = fragment.heaterSchedule?.scheduledDay
                            fragment.updateEmptyView(false)
                            val adapter = fragment.irisSchedulerAdapter
                            // Old rows are cleared and announced first, then each parsed row is
                            // announced with its own insert.
                            adapter.items.clear()
                            adapter.notifyDataSetChanged()

                            // Each entry holds start (2..6), end (6..10), temperature (10..12) and mode (12)
                            fragment.pendingLabels?.forEachIndexed { index, label ->
                                if (label.length >= 15) {
                                    // Labels shorter than 15 characters are skipped without any
                                    // row. entries is scratch space, so it is reset for every
                                    // label.
                                    fragment.entries.clear()
                                    // Example: for "AB0730221521100", start is "07:30" and shows
                                    // as "7:30 AM", end is "22:15" and shows as "10:15 PM", and
                                    // temp is "21". The '1' at index 12 turns the row on.
                                    val temp = label.substring(10, 12)
                                    val start = label.substring(2, 4).plus(":").plus(label.substring(4, 6))
                                    // If the text does not parse as HH:mm, the time falls back to
                                    // "00:00".
                                    val startTime = try {
                                        SimpleDateFormat("h:mm a", Locale.ENGLISH).format(
                                            SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(start)
                                        )
                                    } catch (e: Exception) {
                                        "00:00"
                                    }.uppercase()
                                    val end = label.substring(6, 8).plus(":").plus(label.substring(8, 10))
                                    val endTime = try {
                                        SimpleDateFormat("h:mm a", Locale.ENGLISH).format(
                                            SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(end)
                                        )
                                    } catch (e: Exception) {
                                        "00:00"
                                    }.uppercase()
                                    var on = false
                                    // Only '1' or '3' at index 12 marks the row on. Any other
                                    // character leaves it off.
                                    if (label[12] == '1' || label[12] == '3') {
                                        on = true
                                    }
                                    var isEveryday = false
                                    // Characters 2 through 8 of a slot are seven day flags. When
                                    // all seven are '1', a single "everyday" label replaces the
                                    // day names.
                                    if (fragment.scheduleSlots!![index].length >= 10 && fragment.scheduleSlots!![index].substring(2, 9).all { it == '1' }) {
                                        isEveryday = true
                                    }
                                    if (isEveryday) {
                                        fragment.entries.add(
                                            fragment.getString(R.string.everyday).uppercase()
                                        )
                                    } else {
                                        // Each '1' at position i adds dayNames[i - 2], so position
                                        // 2 maps to the first day name. The size and length guards
                                        // skip positions the slot lacks.
                                        for (i in 2..8) {
                                            if (fragment.scheduleSlots?.size!! > index && fragment.scheduleSlots!![index].length > i && fragment.scheduleSlots!![index][i] == '1') {
                                                fragment.entries.add(fragment.dayNames!![i - 2])
                                            }
                                        }
                                    }
                                    // When checkTimeOrder returns true for the formatted times,
                                    // the next-day text is shown. Otherwise the text is empty.
                                    val isCrossOver = fragment.dashboardViewModel.checkTimeOrder(
                                        startTime,
                                        endTime,
                                        null
                                    )
                                    val crossOverText: String = if (isCrossOver) {
                                        fragment.getString(R.string.schedule_next_day)
                                    } else {
                                        ""
                                    }
                                    val selectedDays = fragment.entries.joinToString(", ")
                                    // The entries are cleared again after joining, so the next
                                    // label starts from an empty list.
                                    fragment.entries.clear()
                                    val temperatureText =
                                        fragment.resources.getString(R.string.temperature_placeholder, temp)
                                    val scheduleItem = IrisScheduleItem(
                                        startTime = startTime,
                                        endTime = endTime,
                                        temperature = temperatureText,
                                        selectedDays = selectedDays,
                                        dayCrossOver = crossOverText,
                                        isChecked = on
                                    )
                                    adapter.items.add(scheduleItem)
                                    // The row was just appended, so its position is itemCount - 1.
                                    adapter.notifyItemInserted(adapter.itemCount - 1)
                                }
                            }
                        }
                    } else {
                        fragment.updateEmptyView(true)
                    }
                } else {
                    fragment.updateEmptyView(true)
                }
            }
        }

        suspend fun collect() {
            fragment.dashboardViewModel.dashboardDataFlow.collect(SchedulerScheduleCollector(fragment))
        }
    }

    suspend fun collectState() {
        // whenStarted runs the block only while the lifecycle is at least STARTED and suspends it
        // otherwise.
        fragment.whenStarted { SchedulerViewModelCollector(fragment).collect() }
    }
}
