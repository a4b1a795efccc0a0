/*
 * Base class for fragments that edit a fan's time schedule, with subclasses supplying the all-days
 * switch. onCreate binds the activity-scoped view model, and setScheduleDays parses two
 * comma-separated strings into lists. setupWeekdayList builds the seven-column day grid and keeps
 * the switch in step with taps, while applyDaySelection restores days by name. showTimePicker
 * fills a field and asks the view model to check time order, and validateSchedule rejects empty
 * times and asks the view model about overlaps. The lateinit adapter, picker and dialog fields
 * must be assigned before these methods use them.
 */
package app.fan.bldc

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import app.model.ScheduledDays
import app.ui.adapter.ScheduleDayAdapter
import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smartv2.R
import app.util.ByteUtils

abstract class AbstractScheduleFragment : BaseFragment() {

    /**
     * Both lists stay null until setScheduleDays runs; validateSchedule depends on
     * scheduleSettingsList being set.
     */
    var scheduleSettingsList: List<String>? = null
    var scheduledDaysList: List<String>? = null

    protected abstract val allDaysSwitch: SwitchCompat


    companion object {
        const val ZERO = 0

        // Seven day flags follow the two-character prefix; every day is set when all are '1'.
        fun isEveryDay(scheduledDays: String): Boolean {
            // The string needs at least nine characters here, or substring throws
            // StringIndexOutOfBoundsException.
            val daysPart = scheduledDays.substring(2, 9)
            return daysPart.all { it == '1' }
        }
    }

    lateinit var scheduleDayAdapter: ScheduleDayAdapter
    lateinit var timePickerDialog: TimePickerFragment

    lateinit var vgSnackbar: SnackbarDialog
    lateinit var vgDialog: MessageDialog
    lateinit var dashboardViewModel: BldcFanDashboardViewModel

    /**
     * activityViewModels gives every fragment of the same activity one shared instance; the open
     * viewModel getter lets a subclass substitute its own.
     */
    private val sharedViewModel: BldcFanDashboardViewModel by activityViewModels()

    open val viewModel
        get() = sharedViewModel

    fun setScheduleDays(selected: String?, other: String?) {
        // takeIf maps an empty string to an empty list, because splitting "" would give one empty
        // element; "a,b" gives ["a", "b"].
        scheduleSettingsList = selected?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()
        scheduledDaysList = other?.takeIf { it.isNotEmpty() }?.split(",") ?: emptyList()
    }

    protected fun showTimePicker(editText: TextInputEditText, dashboardId: String, field: TextView) {
        // Returning when the picker is already added stops a second tap from showing the same
        // dialog fragment again.
        if (timePickerDialog.isAdded) {
            return
        }

        // The picker is preset only when the field holds text, using splitTime's (hour, minute,
        // period) and the device's time zone code.
        if (!editText.text.toString().trim().isBlank()) {
            val triple = ByteUtils.splitTime(editText.text.toString().trim())
            val (hour, minute, period) = triple
            val selectedTimeZone = dashboardViewModel.deviceInfo?.timeZoneCode ?: ""
            timePickerDialog.setSelectedTime(
                period, hour, minute, selectedTimeZone
            )
        }
        timePickerDialog.show(
            parentFragmentManager,
            "TimePickerDialog",
        )

        // The callback is replaced on each call, so the picked time always goes to the field most
        // recently opened.
        timePickerDialog.onTimeSelected = { selectedTime ->
            editText.setText(selectedTime)
            dashboardViewModel.checkTimeOrder(dashboardId, selectedTime, field)
        }
    }

    protected fun validateSchedule(
        startTime: String,
        endTime: String,
        schedules: String,
        isEnabled: Boolean
    ): Boolean {

        if (startTime.isEmpty()) {
            vgSnackbar.showMessage(
                message = getString(R.string.please_select_a_valid_start_time)
            )
            return false
        }

        if (endTime.isEmpty()) {
            vgSnackbar.showMessage(
                message = getString(R.string.please_select_a_valid_end_time)
            )
            return false
        }

        // Days are checked before overlap only after setScheduleDays has run; otherwise
        // scheduleSettingsList is null and this line throws.
        if (scheduleSettingsList?.isNotEmpty()!!) {
            // Builds a seven-character 0/1 mask from the selected day ids and ignores ids outside
            // 0..6; ids [0, 2, 6] give "1010001".
            val daysBoolean = scheduleDayAdapter.getSelectedDayIds()
                .fold(
                    IntArray(7) { ZERO }
                ) { acc, index ->
                    if (index in 0 until 7) acc.apply { this[index] = 1 }
                    acc
                }
                .joinToString("")

            // The view model gets both saved lists, the new times, the mask, the enabled flag and
            // the schedule string; true means a conflict and the save is refused.
            if (dashboardViewModel.isScheduleOverlapping(
                    scheduleSettingsList!!,
                    scheduledDaysList,
                    startTime,
                    endTime,
                    daysBoolean,
                    isEnabled,
                    schedules
                )
            ) {
                vgSnackbar.showMessage(
                    message = getString(R.string.duplicate_schedule_error)
                )
                return false
            }
        }



        return true
    }

    protected fun formatStartTime(schedules: String): String {
        // Characters 2–5 hold the start as HHMM, so "..0830" yields "08:30".
        return "${schedules.substring(2, 4)}:${schedules.substring(4, 6)}"
    }

    protected fun formatEndTime(schedules: String): String {
        // The end time sits in characters 6–9, so the string needs at least ten characters.
        return "${schedules.substring(6, 8)}:${schedules.substring(8, 10)}"
    }

    fun formatTwoDigits(value: Int): String {
        // Pads to two digits, for example 7 becomes "07".
        return String.format("%02d", value)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs after attachment, so the activity-scoped view model can be resolved here.
        dashboardViewModel = viewModel
    }

    protected fun setupWeekdayList(rvDaysList: RecyclerView, allDaysSwitch: SwitchCompat) {
        val weekdays = resources.getStringArray(R.array.schedule_weekdays).toList()

        val weekdaysList = weekdays.mapIndexed { index, label ->
            ScheduledDays(index, label)
        }

        scheduleDayAdapter.days = weekdaysList.toMutableList()
        scheduleDayAdapter.notifyDataSetChanged()
        rvDaysList.adapter = scheduleDayAdapter

        rvDaysList.layoutManager = GridLayoutManager(rvDaysList.context, 7)

        // Detaching first keeps the programmatic isChecked changes below from calling
        // setAllSelected. If all days were selected, the tap removes one, so the switch goes off.
        // Otherwise the switch turns on only when six or more are selected and the tapped day is
        // not checked, meaning this tap completes the week.
        scheduleDayAdapter.onDayClickListener = { day ->
            // The fragment's own switch is detached while the given switch is updated.
            this.allDaysSwitch.setOnCheckedChangeListener(
                null
            )
            if (scheduleDayAdapter.isAllSelected()) {
                allDaysSwitch.isChecked =
                    false
            } else {
                allDaysSwitch.isChecked =
                    scheduleDayAdapter.getSelectedDayIds().size >= 6 &&
                            !day.isChecked
            }
            scheduleDayAdapter.toggleSelection(day.id)
            this.allDaysSwitch.setOnCheckedChangeListener { _buttonView, _ ->
                scheduleDayAdapter.setAllSelected(_buttonView.isChecked)
            }
        }
    }

    protected fun applyDaySelection(days: List<String>) {
        // Localized names map to 0 for Monday through 6 for Sunday, and unknown names are dropped.
        val selectedIndexes = days.mapNotNull { dayName ->
            when (dayName) {
                getString(R.string.mon) -> 0
                getString(R.string.tue) -> 1
                getString(R.string.wed) -> 2
                getString(R.string.thu) -> 3
                getString(R.string.fri) -> 4
                getString(R.string.sat) -> 5
                getString(R.string.sun) -> 6
                else -> null
            }
        }
        // The count includes repeats, so any seven matched names take the select-all path.
        if (selectedIndexes.size == 7) {
            scheduleDayAdapter.setAllSelected(true)
        } else {
            scheduleDayAdapter.selectDays(ArrayList<Number>(selectedIndexes))
        }
    }
}
