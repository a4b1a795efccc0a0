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

    /** Same test as [compareDate]; the holiday dialogs name it so. */
    @JvmStatic
    fun isDateInRange(first: String, second: String, mode: Int): Boolean = compareDate(first, second, mode)

    /** A "dd/MM/yyyy" date for display, e.g. "05/03/2024" as "05 Mar 2024"; unreadable text is returned as it is. */
    @JvmStatic
    fun formatDate(date: String): String = try {
        SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(date)!!)
    } catch (e: ParseException) {
        date
    }
}
