package pump

import java.util.Locale
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * Formats a fractional hour value as hours:minutes.
 */
class WaterLevelTimeFormatter(
    private val fragment: PumpUsageFragment
) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        var result: String
        val intHour = value.toInt()

        // The whole hours are truncated and the remainder becomes minutes. For example, 2.75 gives
        // 2 and 45.0, shown as "2:45".
        var fractionMinute = (value - intHour) * 60 //convert from hour values to minutes

        var string1 = String.format(Locale.US, "%.1f", fractionMinute) //convert float values to string

        // Math.rint rounds halves to even, so 12.5 minutes shows as "12".
        var numberFormat = String.format(
            "%02d",
            Math.rint(string1.toFloat().toDouble()).toInt()
        ) // convert float to formatted minutes string values

        result = "$intHour:$numberFormat" //generate string
        return result
    }
}
