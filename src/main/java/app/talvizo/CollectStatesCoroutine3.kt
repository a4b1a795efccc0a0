/*
 * Turns each dashboard state emitted by the fragment's view model into updates on the fragment's
 * settings list. CollectStatesCoroutine3 runs inside the fragment's started lifecycle and hands
 * the scope to DashboardCollectCoroutine, which collects dashboardStateFlow into
 * DashboardStateCollector. For every emission the collector first stores a copy as switchSettings.
 * Reading that copy, it syncs the switch item's enabled flag, finds the nearest scheduled turn-on
 * or turn-off for the current node, decodes that node's off-timer, and sets the power-on state
 * entry. The per-node fields it reads are chosen by fragment.nodeId (1 to 4), and all updates go
 * through talviZoAdapter.
 */
package app.talvizo

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.talvizo.TalviZoDetailsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.logging.Logger2
import talvizo.DashboardData
import datetime.formatDateTime
import datetime.toEpochMillis
import java.util.Calendar

class CollectStatesCoroutine3(private val fragment: TalviZoDetailsFragment) :
    suspend (CoroutineScope) -> Unit {
    /**
     * Collection is started through whenStarted with the fragment, and every emission is handled by
     * DashboardStateCollector.
     */
    override suspend fun invoke(p1: CoroutineScope) {
        // Lifecycle's whenStarted runs the block only while the fragment is at least STARTED and
        // suspends it otherwise, so no adapter updates are made while the fragment is stopped.
        fragment.whenStarted {
            DashboardCollectCoroutine(fragment)(this) }
    }

    class DashboardCollectCoroutine(private val fragment: TalviZoDetailsFragment) :
        suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(p1: CoroutineScope) {
            // collect suspends until the flow completes or the coroutine is cancelled, handing
            // each value in order to the one DashboardStateCollector created here.
            fragment.dashboardViewModel.dashboardStateFlow.collect(DashboardStateCollector(fragment))
        }

        class DashboardStateCollector(private val fragment: TalviZoDetailsFragment) :
            FlowCollector<DashboardData> {
            override suspend fun emit(value: DashboardData) {
                val dashboardData = value
                Logger2.debug(
                    "TalviZoStatusTabFragment",
                    "dashboardData = ${fragment.switchSettings}"
                )

                // Every block below reads switchSettings rather than value, so this assignment
                // must come before them.
                fragment.switchSettings = dashboardData.copy()

                // Handle Filter Switch ON/OFF
                val items = fragment.talviZoAdapter.items
                val isNodeJoined = fragment.nodeBooleanValue
                val switchItem = items.firstOrNull { it.itemId == 1 }

                // The comparison is on nullable values: a null nodeBooleanValue against an
                // existing item triggers the update and leaves the item disabled through the ==
                // true below, while with no item whose itemId is 1 and a null value nothing
                // happens.
                if (isNodeJoined != switchItem?.isEnabled) {
                    val index = items.indexOfFirst { it.itemId == 1 }
                    switchItem?.isEnabled = isNodeJoined == true
                    // Only the changed item is redrawn, at the position found by indexOfFirst.
                    fragment.talviZoAdapter.notifyItemChanged(index)
                }

                val nodeId = fragment.nodeId
                // Holds (true for turn-on or false for turn-off, formatted time) for the soonest
                // schedule event from now, or null when none is found.
                val templateInfo: Pair<Boolean, String>? =

                    if (fragment.switchSettings?.scheduleData.isNullOrBlank()
                        || fragment.switchSettings?.scheduleDaysData.isNullOrBlank()
                    ) {
                        // Blank shared schedule fields mean no upcoming event, whatever the
                        // per-node fields hold.
                        null
                    } else {
                        // Any nodeId other than 1 to 4 yields an empty string, which splits into
                        // one empty template that fails the length check below, so no event is
                        // found.
                        val scheduleTemplateData =
                            when (nodeId) {
                                1 -> fragment.switchSettings?.scheduleDataNodeOne
                                2 -> fragment.switchSettings?.scheduleDataNodeTwo
                                3 -> fragment.switchSettings?.scheduleDataNodeThree
                                4 -> fragment.switchSettings?.scheduleDataNodeFour
                                else -> ""
                            }

                        val scheduleTemplateDays =
                            when (nodeId) {
                                1 -> fragment.switchSettings?.scheduleDaysDataNodeOne
                                2 -> fragment.switchSettings?.scheduleDaysDataNodeTwo
                                3 -> fragment.switchSettings?.scheduleDaysDataNodeThree
                                4 -> fragment.switchSettings?.scheduleDaysDataNodeFour
                                else -> ""
                            }
                        // Templates and day masks are comma-separated and matched by position, so
                        // the i-th template uses the i-th day mask.
                        val scheduleTemplates = scheduleTemplateData?.split(",")
                        val scheduleDays = scheduleTemplateDays?.split(",")

                        // When the counts differ, no pairing is attempted and the result is null.
                        if (scheduleTemplates?.size != scheduleDays?.size ||
                            scheduleTemplates!!.isEmpty()
                        ) {
                            null
                        } else {
                            // day_of_week: Monday = 0 ... Sunday = 6
                            var day_of_week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 2
                            // Calendar.DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so subtracting
                            // 2 gives Monday = 0 and Sunday = -1, which is wrapped to 6; for
                            // example Wednesday (4) becomes 2.
                            if (day_of_week == -1) day_of_week = 6

                            val currentTimeMillis = System.currentTimeMillis()
                            // Holds the smallest non-negative distance to an event found so far;
                            // starting at Long.MAX_VALUE lets the first future event always win.
                            var closestFutureEventTimeMillis = Long.MAX_VALUE
                            var upcomingEvent: Pair<Boolean, String>? = null

                            for (index in scheduleTemplates.indices) {
                                // Each template is a fixed-position string: characters 2-5 are the
                                // start as HHmm, 6-9 the end as HHmm, and character 12 is the
                                // enabled flag, so templates of 12 characters or fewer are
                                // skipped.
                                val singleSchedule = scheduleTemplates[index]

                                // Check if template is enabled
                                if (singleSchedule.length > 12 && singleSchedule[12] == '1') {

                                    // Offsets 0-6 are the days of the week, 7 is today's weekday one week ahead
                                    for (dayOffset in 0 until 8) {
                                        if (scheduleTemplates.size <= index) continue
                                        val singleScheduleDay = scheduleDays?.get(index)
                                        // A day mask must be exactly 10 characters, with the day
                                        // bits at positions 2 to 8; any other length skips this
                                        // offset.
                                        if (singleScheduleDay == null || singleScheduleDay.length != 10) continue

                                        // Offset 7 maps back to today's bit, so today's slot is
                                        // checked twice, once for today and once a week later,
                                        // which keeps an event whose time today has already passed
                                        // in range.
                                        val targetBitIndex = if (dayOffset == 7) day_of_week else dayOffset

                                        // Check if day of week is active (day bits start at index 2, Monday first)
                                        if (singleScheduleDay[targetBitIndex + 2] != '1') continue

                                        // Start and end times are stored as HHmm
                                        val startHour = singleSchedule.substring(2, 4).toInt()
                                        // These substrings must be digits; a non-numeric template
                                        // throws NumberFormatException out of emit.
                                        val startMinute = singleSchedule.substring(4, 6).toInt()
                                        val endHour = singleSchedule.substring(6, 8).toInt()
                                        val endMinute = singleSchedule.substring(8, 10).toInt()

                                        // Days ahead of today, where a target earlier in the week
                                        // or offset 7 wraps to next week; with today Wednesday
                                        // (2), Monday (0) gives -2 + 7 = 5, Friday (4) gives 2,
                                        // and offset 7 gives 7.
                                        var daysToAdd = (targetBitIndex - day_of_week) +
                                            (if (targetBitIndex < day_of_week || dayOffset == 7) 7 else 0)
                                        val calendar = Calendar.getInstance().apply {
                                            add(Calendar.DAY_OF_MONTH, daysToAdd)
                                        }
                                        // Day, month and year are read from the shifted calendar
                                        // so the date rolls over month and year ends; MONTH is
                                        // Calendar's zero-based month.
                                        var day = calendar.get(Calendar.DAY_OF_MONTH)
                                        var month = calendar.get(Calendar.MONTH)
                                        var year = calendar.get(Calendar.YEAR)

                                        // Calculate event start time in millis
                                        val eventStartTimeMillis =
                                            toEpochMillis(
                                                startHour, startMinute, day, month, year
                                            )

                                        // Calculate event end time (might be next day)
                                        val startTotal = singleSchedule.substring(2, 6).toInt()
                                        val endTotal = singleSchedule.substring(6, 10).toInt()

                                        // A start at or after the end, for example 2200 to 0600,
                                        // is treated as ending on the next day, so the end date is
                                        // one day after the start date.
                                        if (startTotal >= endTotal) {
                                            val nextDayCalendar = Calendar.getInstance()
                                            // daysToAdd is declared inside this offset's pass, so
                                            // the increment does not carry into the next offset.
                                            daysToAdd++
                                            nextDayCalendar.add(Calendar.DAY_OF_MONTH, daysToAdd)
                                            day = nextDayCalendar.get(Calendar.DAY_OF_MONTH)
                                            month = nextDayCalendar.get(Calendar.MONTH)
                                            year = nextDayCalendar.get(Calendar.YEAR)
                                        }
                                        val eventEndTimeMillis =
                                            toEpochMillis(
                                                endHour, endMinute, day, month, year
                                            )

                                        // Check if event start is in the future and is the closest
                                        val millisToStart = eventStartTimeMillis - currentTimeMillis
                                        // Start is checked before end with a strict <, so on equal
                                        // distances the turn-on event is kept; an event at exactly
                                        // the current millisecond counts as upcoming.
                                        if (millisToStart >= 0 && millisToStart < closestFutureEventTimeMillis
                                        ) {
                                            // The turn-on time uses the start date from calendar,
                                            // while the turn-off time below uses the possibly
                                            // next-day date.
                                            val turnOnTime =
                                                formatDateTime(
                                                    startHour,
                                                    startMinute,
                                                    calendar.get(Calendar.DAY_OF_MONTH),
                                                    calendar.get(Calendar.MONTH),
                                                    calendar.get(Calendar.YEAR),
                                                )
                                            upcomingEvent = Pair(true, turnOnTime)
                                            closestFutureEventTimeMillis = millisToStart
                                        }

                                        // Check if event end is in the future and is the closest
                                        val millisToEnd = eventEndTimeMillis - currentTimeMillis
                                        if (millisToEnd >= 0 && millisToEnd < closestFutureEventTimeMillis
                                        ) {
                                            val turnOffTime =
                                                formatDateTime(
                                                    endHour,
                                                    endMinute,
                                                    day,
                                                    month,
                                                    year,
                                                )
                                            upcomingEvent = Pair(false, turnOffTime)
                                            closestFutureEventTimeMillis = millisToEnd
                                        }
                                    }
                                }
                            }

                            // Stays null when no enabled template has an active day with a future
                            // start or end.
                            upcomingEvent
                        }
                    }

                // Upcoming Schedule
                if (templateInfo == null) {
                    // Adapter entry 2 shows the upcoming schedule; with no event the third
                    // argument is null.
                    fragment.talviZoAdapter.updateItem(
                        fragment.getString(R.string.no_upcoming_schedule),
                        2,
                        null,
                    )
                } else {
                    // The label says ON or OFF from templateInfo.first, and the formatted time
                    // goes in as the third argument.
                    fragment.talviZoAdapter.updateItem(
                        fragment.getString(
                            R.string.upcoming_schedule_is,
                            if (templateInfo.first)
                                fragment.getString(R.string.caps_on)
                            else
                                fragment.getString(R.string.caps_off)
                        ),
                        2,
                        templateInfo.second,
                    )
                }

                // For nodes 1 to 4 the !! make a null switchSettings or off-timer field throw;
                // other ids give an empty string and reach the reset branch.
                val offTimerData =
                    when (nodeId) {
                        1 -> fragment.switchSettings?.offTimerDataNodeOne!!
                        2 -> fragment.switchSettings?.offTimerDataNodeTwo!!
                        3 -> fragment.switchSettings?.offTimerDataNodeThree!!
                        4 -> fragment.switchSettings?.offTimerDataNodeFour!!
                        else -> ""
                    }

                if (offTimerData.isNotEmpty() && fragment.nodeBooleanValue == true) {
                    // Off-timer layout: character 0 is the node the timer belongs to, 1 is the
                    // status ('1' means on), 3 is the end condition, and characters from 4 on are
                    // the remaining count; character 0 must be a digit.
                    val offTimerNode = offTimerData[0].toString().toInt()
                    val offTimerStatus =
                        (if (offTimerData.length > 1) offTimerData[1] else '0').toString().toInt() == 1
                    val offTimerEndCondition =
                        if (offTimerData.length > 3) offTimerData[3].toString() else "0"
                    // A missing or non-numeric remainder reads as 0, which later leaves the time
                    // text empty.
                    var remaining_minute = offTimerData.drop(4).toIntOrNull() ?: 0
                    // When true (holiday mode on, timer for another node, or status off) the
                    // selection is reset instead of showing a countdown.
                    val isOffTimerRunning =
                        fragment.switchSettings?.holidayModeStatus!! ||
                            nodeId != offTimerNode ||
                            !offTimerStatus

                    if (isOffTimerRunning) {
                        fragment.talviZoAdapter.updateSelection(0, null, false)
                    } else {
                        val string =
                            if (remaining_minute > 0) {
                                // The remainder is reduced by 1 and divided by 60 twice, for
                                // minutes and then hours, and a zero minute part is shown as 1;
                                // for example 3725 gives 3724, minuteTotal 62, hour 1 and minute
                                // 2, while 7201 gives minuteTotal 120, hour 2 and minute 1.
                                remaining_minute -= 1
                                val minuteTotal = remaining_minute / 60
                                val minute = if (minuteTotal % 60 > 0) minuteTotal % 60 else 1
                                val hour = minuteTotal / 60
                                if (hour > 0)
                                    fragment.getString(
                                        R.string.remaining_time_hours_minutes,
                                        hour,
                                        minute,
                                    )
                                else fragment.getString(R.string.remaining_time_minutes, minute)
                            } else {
                                ""
                            }
                        // The end-condition digit becomes the selected index; a non-digit there
                        // throws.
                        fragment.talviZoAdapter.updateSelection(
                            offTimerEndCondition.toInt(),
                            string,
                            true,
                        )
                    }
                } else {
                    // Reached when there is no off-timer string or the node is not joined
                    // (nodeBooleanValue not true).
                    fragment.talviZoAdapter.updateSelection(0, null, false)
                }

                // Clear State
                if (fragment.switchSettings != null) {
                    // getNodeIntValue maps 1 to on, 2 to last state and any other value to off,
                    // and the result fills adapter entry 3.
                    val powerOnState =
                        when (fragment.getNodeIntValue()) {
                            1 -> fragment.getString(R.string.power_on_state_on)
                            2 -> fragment.getString(R.string.power_on_state_last_state)
                            else -> fragment.getString(R.string.power_on_state_off)
                        }
                    fragment.talviZoAdapter.updateItem(
                        powerOnState,
                        3,
                        null,
                    )
                }
            }
        }
    }
}
