package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date helpers of the dashboards' holiday and schedule screens. Dates travel as "dd/MM/yyyy".
 */
object ByteUtils {
    private const val DATE_PATTERN = "dd/MM/yyyy"

    /** Today in [pattern]; null when the pattern is invalid. */
    @JvmStatic
    fun currentDate(pattern: String): String? = try {
        SimpleDateFormat(pattern, Locale.ENGLISH).format(Date())
    } catch (e: IllegalArgumentException) {
        null
    }

    /**
     * Compares two "dd/MM/yyyy" dates by [mode]: 1 the same day, 2 [first] after [second], 3 [first]
     * before [second]. An unreadable date or another mode gives false.
     */
    @JvmStatic
    fun compareDate(first: String, second: String, mode: Int): Boolean {
        val format = SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH)
        val order = try {
            format.parse(first)!!.compareTo(format.parse(second)!!)
        } catch (e: ParseException) {
            return false
        }
        return when (mode) {
            1 -> order == 0
            2 -> order > 0
            3 -> order < 0
            else -> false
        }
    }

    /** A "dd/MM/yyyy" date for display, e.g. "05/03/2024" as "05 Mar 2024"; unreadable text is returned as it is. */
    @JvmStatic
    fun formatDate(date: String): String = try {
        SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(date)!!)
    } catch (e: ParseException) {
        date
    }

    /** A picked "h:mm a" time as (hour 1..12, minute, "AM"/"PM"), e.g. "7:05 PM" as (7, 5, "PM"). */
    @JvmStatic
    fun splitTime(time: String): Triple<Int, Int, String> {
        val calendar = java.util.Calendar.getInstance()
        calendar.time = SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(time)!!
        val hour = calendar.get(java.util.Calendar.HOUR).let { if (it == 0) 12 else it }
        val amPm = if (calendar.get(java.util.Calendar.AM_PM) == java.util.Calendar.AM) "AM" else "PM"
        return Triple(hour, calendar.get(java.util.Calendar.MINUTE), amPm)
    }

    /**
     * A holiday date "dd/MM/yyyy" as "yyyy/MM/dd", which the holiday sheet (ClickHandler) writes without its slashes:
     * VG273 is "1" and start and end as yyyyMMddHHmmss, 29 characters, as every dashboard reads it back; null when it
     * does not parse.
     */
    @JvmStatic
    fun toCommandDate(date: String): String? = try {
        SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(date)!!)
    } catch (e: ParseException) {
        null
    }

    /** Labels of the seven daily bars of the usage and energy charts: the last seven days, oldest first, as short day names. */
    @JvmStatic
    fun weekLabels(): List<String> {
        val format = SimpleDateFormat("EEE", Locale.ENGLISH)
        val day = java.util.Calendar.getInstance().apply { add(java.util.Calendar.DAY_OF_YEAR, -6) }
        return (0..6).map { format.format(day.time).also { day.add(java.util.Calendar.DAY_OF_YEAR, 1) } }
    }
}
