/*
 * Collects dashboard data from the filter view model while the fragment is started, and turns the
 * AC filter clean status code into the reminder screen. For each emitted value, the handler stores
 * a copy in the fragment and checks the reminder option that matches the code's first four
 * characters. It then shows the last reset date from characters 4 to 10. When character 10 is "1",
 * it fills the circular progress bar with the share of the reminder period that has passed.
 */
package app.stabilizer

import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smart.view.custom.CircularProgressBar
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import com.lorriro.smartv2.R
import androidx.lifecycle.whenStarted
import app.model.BottomSheetSelectionItem
import kotlinx.coroutines.flow.FlowCollector
import stabilizer2.StabilizerDashboardData
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class FilterReminderStatesCollector(private val fragment: StabilizerAcFilterReminderFragment) {
    suspend fun collectStates() {
        // collect suspends until the flow completes, so collectStates does not return while states
        // keep arriving.
        fragment.whenStarted {
            fragment.filterViewModel.apply{
                infoStateFlow.collect(FilterReminderDataHandler(fragment))
            }
        }
    }

    class FilterReminderDataHandler(private val fragment: StabilizerAcFilterReminderFragment) :
        FlowCollector<StabilizerDashboardData> {
        override suspend fun emit(value: StabilizerDashboardData) {
            val data = value.copy()
            fragment.filterData = data
            val filterCode = data.acFilterCleanStatus
            // A null, blank or one-character status skips all UI updates, leaving the previous
            // values on screen.
            if (filterCode != null && filterCode.isNotBlank() && filterCode.length > 1) {
                val viewModel = fragment.filterViewModel
                // The first four digits of the filter code select the reminder period
                val filterCodeType = filterCode.take(4)
                var selected: BottomSheetSelectionItem? = null
                // reminderOptions must be set before the first emission. Each option's title is
                // compared with a label built from the code prefix: for "0006", months is 6 and
                // the label is the months string filled with "6". Options that do not match keep
                // their current checked flag.
                fragment.reminderOptions!!.forEach {
                    // A non-numeric prefix turns into 0 months rather than throwing.
                    val months = filterCodeType.toIntOrNull() ?: 0
                    val s = when (filterCodeType) {
                        "1015" -> fragment.getString(R.string.fifteen_days)
                        "0012" -> fragment.getString(R.string.one_Year)
                        "0001" -> fragment.getString(R.string.one_months)
                        else -> fragment.getString(R.string.months, months.toString())
                    }
                    if (s == it.title) {
                        it.checked = true
                        selected = it
                    }
                }
                // When no option matched, selected is null and the field falls back to the six
                // months label.
                viewModel.selectedReminderPeriod = selected
                (fragment.binding.etRemindMe as TextInputEditText).setText(
                    fragment.filterViewModel.selectedReminderPeriod?.title ?: fragment.getString(R.string.six_months)
                )
                // Digits 4 to 10 hold the last reset date as yyMMdd
                fragment.selectedPeriod =
                    fragment.filterData?.acFilterCleanStatus?.takeIf { it.length >= 10 }?.substring(4, 10)

                // fromFormat both parses the stored digits and writes them back into selectedText,
                // while toFormat produces the day, short month and year shown to the user.
                val fromFormat = SimpleDateFormat("yyMMdd", Locale.ENGLISH)
                val toFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                if (fragment.selectedPeriod != null) {

                    val date = fromFormat.parse(fragment.selectedPeriod!!)
                    if (date != null) {
                        fragment.selectedText = fromFormat.format(date)
                        fragment.binding.tvLastResetDate.text =
                            fragment.getString(R.string.last_reset_date, toFormat.format(date))
                    }
                }

                // getOrNull returns null for codes of 10 characters or fewer, so a short code
                // simply skips the progress update.
                if (filterCode.getOrNull(10)?.toString() == "1") {

                    val isFifteenDays =
                        fragment.filterData?.acFilterCleanStatus?.substring(0, 4)?.equals("1015")
                    // The "1015" prefix means 15 days; any other prefix counts as months of 30
                    // days, so "0012" gives 360 days and a non-numeric prefix gives 0.
                    val daysCount : Int?= if (isFifteenDays!!)
                        15
                    else
                    (fragment.filterData!!.acFilterCleanStatus?.substring(0, 4)?.toIntOrNull() ?: 0) * 30

                    // Whole days from the last reset date to now, truncated by TimeUnit.convert;
                    // it is null when there is no reset date and 0 when parsing fails.
                    val daysDiff = fragment.selectedPeriod?.let { lastDate ->
                        val dateFormat: DateFormat = SimpleDateFormat("yyMMdd", Locale.ENGLISH)
                        try {
                            TimeUnit.DAYS.convert(Calendar.getInstance().time.time - dateFormat.parse(
                                lastDate)!!.time, TimeUnit.MILLISECONDS).toInt()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                            0
                        }
                    }

                    if (daysDiff != null) {

                        val daysCompleted: Int = daysDiff
                        // Integer division truncates before the float conversion: 100 of 360 days
                        // gives 27, and 90 of 180 gives 50. A zero period gives 0, values above
                        // 100 are capped, and a reset date in the future gives 0.
                        var percentage = if (daysCount!! > 0) ((daysCompleted *  100) / daysCount).toFloat() else 0f
                        if (percentage > 100) {
                            percentage = 100f
                        }
                        if (daysCount < 0 || daysCompleted < 0) {
                            percentage = 0f
                        }
                        (fragment.binding.pbAcFilterClean as CircularProgressBar).setProgress(Math.round(percentage))
                    }
                }
            }
        }
    }
}
