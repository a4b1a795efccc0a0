/*
 * Formats the date picked in the dialog as day-first or month-first text and passes it to the
 * callback.
 */
package app.dialog

import android.app.DatePickerDialog
import android.widget.DatePicker

class DatePickerListener(
    private val dayFirst: Boolean,
    private val owner: DatePickerHelper,
    private val callback: (String) -> Unit
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(
        view: DatePicker?,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        val pattern = if (dayFirst) "dd/MM/yyyy" else "MM/dd/yyyy"
        // The picker's zero-based month is raised by one to match formatDate's 1-based input:
        // index 2 becomes 3, so day 5 formats day-first as 05/03 followed by the year.
        val formatted = DatePickerHelper.formatDate(month + 1, dayOfMonth, year, pattern)
        callback(formatted)
    }
}
