/*
 * Opens a styled date-picker dialog on the day the helper was built, optionally blocking past or
 * future days. The chosen date reaches the caller as formatted text: a DatePickerListener converts
 * it through the static formatDate.
 */
package app.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatePickerHelper(activity: Activity) {

    private val context: Context = activity

    private val year: Int

    private val month: Int

    private val dayOfMonth: Int

    /**
     * Today's date is read only once, so a dialog shown later from the same helper still opens on
     * the construction day.
     */
    init {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun showPicker(
        callback: (String) -> Unit,
        allowPastDates: Boolean,
        allowFutureDates: Boolean,
        dayFirstFormat: Boolean
    ) {

        val dialog = DatePickerDialog(
            context, R.style.CustomDatePickerDialog,
            DatePickerListener(dayFirstFormat, this, callback), year, month, dayOfMonth
        )

        if (!allowPastDates) {
            // The bounds sit one second either side of now, which keeps today selectable while
            // blocking earlier days here and later days below.
            dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        }
        if (!allowFutureDates) {
            dialog.datePicker.maxDate = System.currentTimeMillis() + 1000
        }

        dialog.show()
    }

    companion object {
        @JvmStatic
        fun formatDate(
            month: Int,
            day: Int,
            year: Int,
            pattern: String
        ): String {
            val calendar = Calendar.getInstance()
            // Callers pass a 1-based month while Calendar counts from 0, so month 3 is stored as
            // index 2.
            calendar.set(year, month - 1, day)
            val format = SimpleDateFormat(pattern, Locale.getDefault())

            return format.format(calendar.time)
        }
    }
}
