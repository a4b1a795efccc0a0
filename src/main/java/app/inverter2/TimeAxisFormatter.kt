/*
 * Turns an x value on the load chart into the wall-clock time stored for that point in
 * xTimeValueList, formatted as HH:mm:ss.
 */
package app.inverter2

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeAxisFormatter(
    private val fragment: LoadTrendsFragment
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The index is clamped to the list, so -3 reads the first time and 50 on a 40-item list
        // reads the last.
        val index = value.toInt().let { idx ->
            if (idx < 0) 0 else if (idx > fragment.xTimeValueList.size - 1) fragment.xTimeValueList.size - 1 else idx
        }
        val aLong: Long = fragment.xTimeValueList[index]

        return try {
            SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(Date(aLong))
        } catch (e: Exception) {
            "00:00:00"
        }
    }
}
