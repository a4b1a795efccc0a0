package time

import java.text.SimpleDateFormat
import java.util.Locale

object TimeFormat {
    /**
     * A picked clock time such as "7:05 PM" as four 24-hour digits, "1905".
     */
    fun toHourMinuteDigits(time: String): String {
        val parsed = SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(time)!!
        return SimpleDateFormat("HHmm", Locale.ENGLISH).format(parsed)
    }
}
