/*
 * Applies each dashboard state from the flow to the status screen. It stores a copy as the
 * fragment's plugState and logs it. Then, unless the coach mark is showing, it updates the power
 * card and icon, the sleep-timer list and countdown, the nearest upcoming schedule event, and the
 * connectivity icon, and logs GPS data. Each later step reads fragment.plugState rather than the
 * raw value, so the copy, with its reduced remaining time, is what the screen shows. It writes to
 * fragment.binding and fragment.adapter directly on every emission.
 */
package app.plug.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import app.plug.PlugDashboardData
import datetime.formatDateTime
import datetime.toEpochMillis
import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.logging.Logger2

/**
 * Generic only in its signature: emit casts every value to PlugDashboardData, so any other element
 * type fails with ClassCastException.
 */
class PlugDashboardCollector<T>(
    private val fragment: PlugStatusFragment
) : FlowCollector<T> {

    override suspend fun emit(
        value: T
    ) {
        // copy() gives the fragment its own object, so writing the remaining time back below
        // changes the stored state and not the emitted value.
        fragment.plugState = (value as PlugDashboardData).copy()
        Logger2.debug(
            PlugStatusFragment.CLASS_NAME,
            "dashboardData = ${fragment.plugState}"
        )

        // While the coach mark is visible, the state is still stored and logged, but no view is
        // touched until a later emission.
        if (!fragment.coachMarkVisible) {

            fragment.plugState?.let {
                fragment.binding.cvPower.isSelected = fragment.plugState?.isPowerOn == true
            }

            fragment.plugState?.let {
                if (fragment.plugState?.isPowerOn == true) {
                    fragment.binding.ivPlug.setImageResource(R.drawable.plug_on)
                } else {
                    fragment.binding.ivPlug.setImageResource(R.drawable.plug)
                }
            }

            fragment.plugState?.let {
                val adapter = fragment.adapter
                val size = adapter.items.size

                val isPlugOn = it.isPowerOn
                // Every item is reset first. enabled follows the power state and nothing stays
                // clicked, so an earlier selection never carries over into the new state.
                for (index in 0 until size) {
                    adapter.items[index].enabled = isPlugOn
                    adapter.items[index].clicked = false
                }
                adapter.notifyDataSetChanged()
                // The group is hidden whenever the plug is off or the sleep timer is off.
                if (!isPlugOn || !it.isSleepTimerEnabled) fragment.binding.remainingTimeGroup.visibility = View.GONE
                // Only with power and sleep timer both on is the stored selection highlighted
                // again, found by matching item names against selectedSleepTimer.
                if (it.isSleepTimerEnabled && isPlugOn) {
                    val adapter = fragment.adapter
                    val sleeptime = it.selectedSleepTimer
                    for (index in adapter.items.indices) {
                        // Inside this let, it is the list item, which shadows the plug state;
                        // after the loop, it refers to the state again.
                        adapter.items[index].let {
                            it.clicked = it.name == sleeptime
                            adapter.notifyItemChanged(index)
                        }
                    }

                    // The countdown goes down by one per emission and is written back into
                    // plugState, so the next read of the stored state sees the smaller value.
                    var remainingTime = it.remainingSleepTime
                    // Zero or a negative value hides the countdown group instead of showing a
                    // time.
                    if (remainingTime > 0) {
                        remainingTime -= 1
                        it.remainingSleepTime = remainingTime

                        // The value is split by 60 twice: for example, 3725 becomes 3724, which
                        // gives 62 total minutes, so 1 hour and 2 minutes.
                        val totalMinutes = remainingTime / 60
                        val minutes = totalMinutes % 60
                        val hours = totalMinutes / 60

                        // A zero minute part is shown as 1. For example, 30 becomes 29, which
                        // gives 0 total minutes, so the text reads 1 minute instead of 0.
                        val displayMinutes = if (minutes <= 0) 1 else minutes

                        // With at least one hour, the two-argument hour-and-minute string is used;
                        // otherwise only minutes are shown.
                        if (hours > 0) {
                            fragment.binding.tvRemainingTime.text =
                                fragment.getString(R.string.remaining_time_hr_min, hours, displayMinutes)

                        } else {
                            fragment.binding.tvRemainingTime.text =
                                fragment.getString(R.string.remaining_time_min, displayMinutes)

                        }

                        fragment.binding.remainingTimeGroup.visibility = View.VISIBLE
                    } else {
                        fragment.binding.remainingTimeGroup.visibility = View.GONE
                    }
                }
            }

            // Hidden up front, so the group stays hidden unless the search below finds an event
            // that is still ahead.
            fragment.binding.upcomingScheduleGroup.visibility = View.GONE

            // Shows the nearest upcoming on/off event among the enabled schedules.
            fragment.plugState?.let {
                // Both strings must be non-blank. After splitting on commas, entry i of one list
                // pairs with entry i of the other.
                if (!it.scheduleData.isNullOrBlank() && !it.scheduleDaysData.isNullOrBlank()) {
                    val schedules = fragment.plugState?.scheduleData?.split(",")
                    val daysSchedules = fragment.plugState?.scheduleDaysData?.split(",")

                    // If the lists have different lengths, the whole schedule search is skipped.
                    if (schedules?.size == daysSchedules?.size) {
                        if (schedules!!.isNotEmpty()) {


                            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting 2
                            // gives Monday = 0 through Saturday = 5 and Sunday = -1, and Sunday is
                            // then mapped to 6.
                            val indian = java.util.Calendar
                                .getInstance().get(Calendar.DAY_OF_WEEK) - 2

                            val today: Int = if (indian == -1) 6 else indian
                            // One reference time is used for every candidate, so all the
                            // differences are comparable.
                            val currentTimeMillis = System.currentTimeMillis()
                            // Holds the smallest lead time found so far; starting at
                            // Long.MAX_VALUE lets the first future event win.
                            var minTimeDiff: Long = Long.MAX_VALUE

                            for (i in schedules.indices) {
                                // Entries of 12 characters or fewer are skipped, and a schedule
                                // counts only when character 12 is '1'.
                                if (schedules[i].length > 12) {
                                    if (schedules[i][12] == '1') {
                                        // Index 7 checks today again, one week ahead.
                                        for (day in 0..7) {
                                            val dayOfWeek = if (day == 7) today else day
                                            // Day flags start at character 2 of the matching days
                                            // entry: Monday reads index 2 and Sunday reads index
                                            // 8.
                                            if (daysSchedules?.get(i)?.get(dayOfWeek + 2) == '1') {
                                                // Fixed two-digit fields: on hour at 2–3, on minute
                                                // at 4–5, off hour at 6–7, off minute at 8–9.
                                                val onHour = schedules[i].substring(2, 4).toInt()
                                                val onMin = schedules[i].substring(4, 6).toInt()
                                                val offHour = schedules[i].substring(6, 8).toInt()
                                                val offMin = schedules[i].substring(8, 10).toInt()

                                                // The offset is dayOfWeek minus today, plus 7 for an
                                                // earlier weekday or on pass 7. For example, if
                                                // today is Wednesday (2), a Monday (0) entry gives 0
                                                // - 2 + 7 = 5 days ahead, and today's own index
                                                // gives 0, or 7 on pass 7.
                                                val date =
                                                    Calendar.getInstance().apply {
                                                        add(
                                                            Calendar.DAY_OF_MONTH,
                                                            dayOfWeek - today + if (dayOfWeek < today || day == 7) 7 else 0
                                                        )
                                                    }
                                                val dayOfMonth = date.get(Calendar.DAY_OF_MONTH)
                                                val month = date.get(Calendar.MONTH)
                                                val year = date.get(Calendar.YEAR)
                                                // The on instant is built from the schedule's hour
                                                // and minute on the calendar date of that offset
                                                // day.
                                                val nextOnMillis = toEpochMillis(
                                                    onHour,
                                                    onMin,
                                                    dayOfMonth,
                                                    month,
                                                    year
                                                )

                                                var offDayOfMonth = dayOfMonth
                                                var offMonth = month
                                                var offYear = year
                                                // Times are compared as HHMM integers. For example,
                                                // on at 2200 and off at 0600 gives 2200 >= 600, so
                                                // the off event moves one day later (+1, or +8 on
                                                // the week-ahead path). Equal times are treated the
                                                // same way.
                                                val onTime = schedules[i].substring(2, 6).toInt()
                                                val offTime = schedules[i].substring(6, 10).toInt()
                                                if (onTime >= offTime) {
                                                    val nextDay =
                                                        Calendar.getInstance().apply {
                                                            add(
                                                                Calendar.DAY_OF_MONTH,
                                                                dayOfWeek - today + if (dayOfWeek < today || day == 7) 8 else 1
                                                            )
                                                        }
                                                    offDayOfMonth = nextDay.get(Calendar.DAY_OF_MONTH)
                                                    offMonth = nextDay.get(Calendar.MONTH)
                                                    offYear = nextDay.get(Calendar.YEAR)
                                                }
                                                val nextOffMillis = toEpochMillis(
                                                    /* hour */offHour,
                                                    /* min */offMin,
                                                    /* dayOfMonth */offDayOfMonth,
                                                    /* month */offMonth,
                                                    /* year */offYear)

                                                // A negative difference means the event has already
                                                // passed today, so it is ignored.
                                                val onTimeMillis = nextOnMillis - currentTimeMillis
                                                val offTimeMillis = nextOffMillis - currentTimeMillis

                                                // The on event is tested first; the off event
                                                // replaces it only if it is strictly sooner, so on a
                                                // tie the on label stays. The same strict rule
                                                // applies across days and schedules.
                                                if (0L <= onTimeMillis && onTimeMillis < minTimeDiff) {
                                                    fragment.binding.upcomingScheduleGroup.visibility = View.VISIBLE
                                                    fragment.binding.tvUpcomingSchedule.text =
                                                        fragment.getString(R.string.caps_on)
                                                    fragment.binding.tvUpcomingScheduleTime.text = formatDateTime(
                                                        /* hour */onHour,
                                                        /* min */onMin,
                                                        /* dayOfMonth */dayOfMonth,
                                                        /* month */month,
                                                        /* year */year)

                                                    minTimeDiff = onTimeMillis
                                                }
                                                if (0L <= offTimeMillis && offTimeMillis < minTimeDiff) {
                                                    fragment.binding.upcomingScheduleGroup.visibility = View.VISIBLE
                                                    fragment.binding.tvUpcomingSchedule.text = fragment.getString(R.string.caps_off)
                                                    fragment.binding.tvUpcomingScheduleTime.text = formatDateTime(
                                                        /* hour */offHour,
                                                        /* min */offMin,
                                                        /* dayOfMonth */offDayOfMonth,
                                                        /* month */offMonth,
                                                        /* year */offYear)
                                                    minTimeDiff = offTimeMillis
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            // A new ShowWelcomeCoroutine is launched on every emission that passes the coach
            // mark check.
            fragment.lifecycleScope.launch { ShowWelcomeCoroutine(fragment) }

            fragment.plugState?.let {
                if (it.wifiStrength != null) {
                    // The value is converted to an Int and bucketed: -50 gives ic_wifi_selected_3,
                    // -85 gives ic_wifi_selected_1, and -89 or lower gives ic_wifi. A null
                    // strength leaves the icon as it was.
                    val intValue = it.wifiStrength!!.toInt()
                    val wifiId = when {
                        intValue >= -40 -> R.drawable.ic_wifi_selected
                        intValue >= -60 -> R.drawable.ic_wifi_selected_3
                        intValue >= -80 -> R.drawable.ic_wifi_selected_2
                        intValue > -89 -> R.drawable.ic_wifi_selected_1
                        else -> R.drawable.ic_wifi
                    }
                    fragment.binding.ivConnectivity.setImageResource(wifiId)
                }
            }

            fragment.plugState?.let {
                // GPS data is only logged and is never shown on screen.
                if (it.gpsData != null) Logger2.debug(
                    PlugStatusFragment.CLASS_NAME,
                    "GPS : ${it.gpsData}"
                )
            }
        }
    }
}
