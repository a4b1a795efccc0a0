/*
 * Turns each dashboard state emission into the LED schedule list shown by the schedule fragment.
 * The outer invoke runs collection inside the fragment's whenStarted block, so it proceeds only
 * while the lifecycle is at least STARTED; the nested collector then receives every
 * BldcDashboardData value. Each value is copied into fragment.scheduleData, and its two
 * comma-separated strings are split into fragment.slotLabels and fragment.slotOptions. When their
 * counts match, the adapter is emptied and refilled with one BldcFanScheduleItem per well-formed
 * slot. fragment.schedules is shared as a scratch list and must be empty between slots.
 */
package app.fan.bldc

import android.graphics.Color
import androidx.lifecycle.whenStarted
import app.dashboard2.BaseDashboardViewModel
import app.logging.Logger2
import app.model.mode.BldcDashboardData
import app.model.mode.BldcFanScheduleItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Locale

class CollectStateSuspend(
    private val fragment: BldcGladoFanLightScheduleFragment
) {

    /**
     * The scope argument is unused; the whenStarted block's own receiver scope is handed down
     * instead, and whenStarted suspends the block whenever the lifecycle drops below STARTED.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        fragment.whenStarted {
            CollectDashboardSuspend(fragment)(this)
        }
    }


    private class CollectDashboardSuspend(
        private val fragment: BldcGladoFanLightScheduleFragment
    ) {

        /**
         * The scope argument is unused; collect suspends here for as long as configStateFlow keeps
         * emitting, handing each value to a DashboardCollector.
         */
        suspend operator fun invoke(scope: CoroutineScope) {
            fragment.dashboardViewModel.configStateFlow.collect(DashboardCollector(fragment))
        }


    }
    private class DashboardCollector(
        private val fragment: BldcGladoFanLightScheduleFragment
    ) : FlowCollector<BldcDashboardData> {

        /**
         * Either the adapter is rebuilt or setScheduleVisibility(true) is called, except when the
         * split counts differ: then neither happens and the previous list stays on screen. The
         * value is logged in every case.
         */
        override suspend fun emit(value: BldcDashboardData) {
            value.copy().let {
                fragment.scheduleData = it
                val ledSchedule = it.ledScheduleSetting
                val ledScheduledDay = it.ledScheduledDay
                // A missing or empty slot string on either side is treated as having no schedules.
                if (ledSchedule.isNullOrEmpty()) {
                    fragment.setScheduleVisibility(true)
                } else {
                    if (ledScheduledDay.isNullOrEmpty()) {
                        fragment.setScheduleVisibility(true)
                    } else {

                        fragment.run {
                            slotLabels = ledSchedule.split(",")
                            slotOptions = ledScheduledDay.split(",")
                        }
                        // Labels and options are paired by index, so a count mismatch skips the
                        // rebuild entirely.
                        if (fragment.slotLabels?.size == fragment.slotOptions?.size) {
                            fragment.setScheduleVisibility(false)

                            // Clearing first keeps repeated emissions from stacking duplicate
                            // rows.
                            fragment.bldcSchedulerAdapter.run {
                                items.clear()
                                notifyDataSetChanged()
                            }
                            // Slot layout: 2-10 start/end time, 10 on/off flag, 14 mood, 15-24 RGB colour
                            fragment.slotLabels?.forEachIndexed { index, label ->
                                if (label.length == 24) {
                                    // Only 24-character labels produce a row; others are skipped.
                                    // The mood digit at position 14 picks the text, e.g. '3' gives
                                    // the fade string, and any unknown digit falls back to normal.
                                    val detail = when (label.substring(14, 15)) {
                                        "1" -> fragment.getString(R.string.bldc_mood_normal)
                                        "2" -> fragment.getString(R.string.bldc_mood_flash)
                                        "3" -> fragment.getString(R.string.bldc_mood_fade)
                                        "4" -> fragment.getString(R.string.bldc_mood_rhythm1)
                                        "5" -> fragment.getString(R.string.bldc_mood_rhythm2)
                                        "6" -> fragment.getString(R.string.bldc_mood_rhythm3)
                                        else -> fragment.getString(R.string.bldc_mood_normal)
                                    }
                                    val title =
                                        fragment.resources.getString(R.string.mode)
                                    // Positions 2..5 become "HH:mm" and are reformatted to 12-hour
                                    // text, e.g. "1830" gives "18:30", then "6:30 PM"; an
                                    // unparsable value yields "00:00".
                                    val timeStart =
                                        fragment.formatStartTime(label).let { event ->
                                            val hhmm = try {
                                                val input = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                                                SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                                    .format(input.parse(event))
                                            } catch (e: Exception) {
                                                "00:00"
                                            }.uppercase(Locale.ROOT)
                                            hhmm
                                        }
                                    // Same conversion for the end time at positions 6..9, e.g.
                                    // "0605" gives "6:05 AM".
                                    val timeEnd =
                                        fragment.formatEndTime(label).let { event ->
                                            val hhmm = try {
                                                val input = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                                                SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                                    .format(input.parse(event))
                                            } catch (e: Exception) {
                                                "00:00"
                                            }.uppercase(Locale.ROOT)
                                            hhmm
                                        }
                                    val isOn = label[10] == '1'
                                    // fragment.schedules serves as a scratch buffer for this slot's day
                                    // names.
                                    val list = fragment.schedules

                                    // The index is within range because both lists were checked to
                                    // have the same size.
                                    val current = fragment.slotOptions!![index]

                                    // substring(2, 9) covers the seven day flags; when all are
                                    // '1', e.g. "0011111110", a single everyday label replaces the
                                    // day names.
                                    if (current.length >= 10 && current.substring(2, 9)
                                            .all { char -> char == '1' }
                                    ) {
                                        list.add(fragment.getString(R.string.everyday).uppercase())
                                    } else {
                                        // Day names in flag order; e.g. an option "0010101000" has
                                        // flags set at 2, 4 and 6, selecting the Monday, Wednesday
                                        // and Friday names.
                                        val days = listOf(
                                            fragment.getString(R.string.mon),
                                            fragment.getString(R.string.tue),
                                            fragment.getString(R.string.wed),
                                            fragment.getString(R.string.thu),
                                            fragment.getString(R.string.fri),
                                            fragment.getString(R.string.sat),
                                            fragment.getString(R.string.sun)
                                        )

                                        // Day flags for Monday..Sunday sit at positions 2..8
                                        for (i in 2..8) {
                                            // The length check lets a short option string
                                            // contribute only the flags it actually contains.
                                            if (fragment.slotOptions!!.size > index && fragment.slotOptions!![index].length > i && fragment.slotOptions!![index][i] == '1') {
                                                list.add(days[i - 2])
                                            }
                                        }
                                    }

                                    // When checkTimeOrder returns true, the row carries the
                                    // schedule_next_day text; otherwise repeat is empty.
                                    val isMultiDay =
                                        fragment.dashboardViewModel.checkTimeOrder(timeStart, timeEnd, null)
                                    val repeat =
                                        if (isMultiDay) fragment.getString(R.string.schedule_next_day) else ""
                                    val scheduleList = list.joinToString(", ")
                                    // Cleared after joining so the next slot starts from an empty
                                    // buffer; otherwise its days would include this slot's.
                                    list.clear()
                                    // Positions 15..23 hold three 3-digit decimal channels, e.g.
                                    // "255000128" gives Color.rgb(255, 0, 128); non-digit text
                                    // makes toInt throw.
                                    val iconColor =
                                        if (label.length == 24) {
                                            val r = label.substring(15, 18).toInt()
                                            val g = label.substring(18, 21).toInt()
                                            val b = label.substring(21, 24).toInt()
                                            Color.rgb(r, g, b)
                                        } else R.color.scheduler_icon_color

                                    val scheduleItem = BldcFanScheduleItem(0,
                                        timeStart,
                                        timeEnd,
                                        title,
                                        detail,
                                        scheduleList,
                                        isOn,
                                        repeat,
                                        iconColor
                                    )
                                    // The item is appended at the end, so after the add its
                                    // position is itemCount - 1.
                                    fragment.bldcSchedulerAdapter.run {
                                        items.add(scheduleItem)
                                        notifyItemInserted(itemCount - 1)
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after every emission, whichever branch was taken.
                Logger2.debug(
                    "BldcGladoFanLightScheduleFragment",
                    "dashboardData = ${fragment.scheduleData}"
                )
            }
        }


    }
}
