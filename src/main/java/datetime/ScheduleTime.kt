package datetime

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** A schedule event's moment (month 0-based, as Calendar counts it) in epoch milliseconds. */
fun toEpochMillis(hour: Int, minute: Int, dayOfMonth: Int, month: Int, year: Int): Long =
    scheduleCalendar(hour, minute, dayOfMonth, month, year).timeInMillis

/** The same moment as the upcoming-schedule text shows it, e.g. "16 Dec 2026, 7:05 PM". */
fun formatDateTime(hour: Int, minute: Int, dayOfMonth: Int, month: Int, year: Int): String =
    SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.ENGLISH)
        .format(scheduleCalendar(hour, minute, dayOfMonth, month, year).time)

private fun scheduleCalendar(hour: Int, minute: Int, dayOfMonth: Int, month: Int, year: Int): Calendar =
    Calendar.getInstance().apply {
        set(year, month, dayOfMonth, hour, minute, 0)
        set(Calendar.MILLISECOND, 0)
    }
