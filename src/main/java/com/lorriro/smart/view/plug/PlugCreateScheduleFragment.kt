/*
 * Lets the user create or edit one plug schedule, made of a start time, an end time and a set of
 * weekdays, and sends it to the device as two BLE commands. onCreateView inflates the layout and
 * builds the binding. onViewCreated fills the seven-column day grid and starts the two state
 * collectors. When arguments carry an existing schedule, it also parses the two raw strings to
 * prefill the fields. onClick validates the input and checks for overlap before calling
 * saveSchedule. saveSchedule builds the command strings and hands them to the activity-scoped
 * PlugDashboardViewModel, which onCreate copies into dashboardViewModel before any other method
 * uses it.
 */
package com.lorriro.smart.view.plug

import app.dashboard2.BaseDashboardViewModel
import time.TimeFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.ScheduleDayAdapter
import app.ble.BleCommand
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.dashboard2.CreateScheduleDelayCoroutine
import app.dashboard2.PlugDashboardViewModel
import app.databinding.FragmentPlugCreateScheduleBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.ScheduledDays
import app.state.LoadState
import app.plug.ui.CreateScheduleSaveStateCollector
import app.plug.ui.CreateScheduleStateCollector
import app.plug.ui.HiltFragmentBase
import app.plug.ui.ScheduleSwitchStateHandler
import app.util.ByteUtils
import androidx.viewbinding.ViewBindings
import java.text.SimpleDateFormat
import java.util.Locale

@AndroidEntryPoint
open class PlugCreateScheduleFragment : HiltFragmentBase(),
    View.OnClickListener {
    /**
     * Set from the "schedule_edit" argument; in saveSchedule it decides whether the schedule
     * numbers are reused from the existing strings or taken from the counts of existing schedules.
     */
    var isEdit = false
    /**
     * Raw start-side string of the schedule being edited: a 2-digit number, 4 start digits and 4
     * end digits, then more characters; stays empty in the create flow.
     */
    var schedules = ""
    /**
     * Raw day-side string of the schedule being edited: a 2-digit number followed by seven '0'/'1'
     * flags from Monday to Sunday.
     */
    var scheduledDays = ""
    /**
     * Prefilled start and end times in "h:mm a" form, parsed from schedules in onViewCreated.
     */
    var startTime = ""
    var endTime = ""
    /**
     * Day labels decoded from scheduledDays; it holds either the single "everyday" label or one
     * label per set flag.
     */
    val selectedDayLabels = ArrayList<String>()

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    lateinit var binding: FragmentPlugCreateScheduleBinding

    @Inject
    lateinit var scheduleDayAdapter: ScheduleDayAdapter

    @Inject
    lateinit var timePickerDialog: TimePickerFragment

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var vgDialog: MessageDialog
    /**
     * Day-side and start-side lists of schedules already on the device; they stay null until
     * something assigns them, and saveSchedule and the overlap check read them.
     */
    var existingStartDays: List<String>? = null
    var existingEndDays: List<String>? = null
    lateinit var dashboardViewModel: PlugDashboardViewModel
    /**
     * Shared with the host activity, so every fragment of that activity sees the same device
     * state.
     */
    open val viewModel: PlugDashboardViewModel by activityViewModels()

    companion object{
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = viewModel
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each label from the weekday array becomes a ScheduledDays whose id is its position,
        // which lines up with the 0 to 6 ids used by the selection code below.
        val days= resources.getStringArray(R.array.schedule_weekdays).toList().mapIndexed { index, day -> ScheduledDays(index, day) }
        scheduleDayAdapter.days = days.toMutableList()
        scheduleDayAdapter.notifyDataSetChanged()
        with(binding.listView) {
            adapter = scheduleDayAdapter
            layoutManager = GridLayoutManager(context, 7)
        }
        scheduleDayAdapter.onDayClickListener=ScheduleSwitchStateHandler(this)
        // Both collectors receive this fragment and run in lifecycleScope, so they stop when the
        // fragment's lifecycle is destroyed.
        lifecycleScope.launch { CreateScheduleStateCollector(this@PlugCreateScheduleFragment).collectState() }

        lifecycleScope.launch { CreateScheduleSaveStateCollector(this@PlugCreateScheduleFragment).collectState() }

        // The edit flow runs only when both "schedules" and "scheduled_days" are present;
        // otherwise the toolbar shows the create title.
        arguments?.getString("schedules")?.let {
            arguments?.getString("scheduled_days")?.let { scheduledDay ->
                schedules = it
                scheduledDays = scheduledDay
                isEdit = arguments?.getBoolean("schedule_edit")!!
                setToolbarTitle(getString(R.string.edit_schedule))
                // Reading needs only 10 and 9 characters, but the guard asks for the full lengths
                // that saveSchedule writes: 2+4+4+6 = 16 and 2+7+1 = 10. Shorter strings leave the
                // form empty but still titled for editing.
                if (schedules.length >= 16 && scheduledDays.length >= 10) {
                    binding.actionView.text = getString(R.string.update)
                    // Characters 2 to 5 hold the start time. For "0407301830001000", "07:30"
                    // becomes "7:30 AM" and characters 6 to 9 give "18:30", which becomes "6:30
                    // PM". A value that fails to parse falls back to "00:00".
                    startTime = (schedules.substring(2, 4) + ":" + schedules.substring(4, 6)).let { time ->
                        try {
                            SimpleDateFormat("h:mm a", Locale.ENGLISH).format(
                                SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time)
                            )
                        } catch (_: Exception) {
                            "00:00"
                        }
                    }
                    endTime = (schedules.substring(6, 8) + ":" + schedules.substring(8, 10)).let { time ->
                        try {
                            SimpleDateFormat("h:mm a", Locale.ENGLISH).format(
                                SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(time)
                            )
                        } catch (_: Exception) {
                            "00:00"
                        }
                    }
                    // Characters 2 to 8 are the Monday to Sunday flags. All seven set gives only
                    // the "everyday" label, with no per-day labels.
                    if (scheduledDays.substring(2, 9).all { it == '1' }) {
                        selectedDayLabels.add(getString(R.string.everyday))
                    } else {
                        with(
                            listOf(
                                getString(R.string.mon), getString(R.string.tue), getString(R.string.wed),
                                getString(R.string.thu), getString(R.string.fri), getString(R.string.sat), getString(R.string.sun)
                            )) {
                            for (i in 2..8) {
                                // Index i-2 maps each flag to its label, so "0410100001" has the
                                // flags "1010000" and adds Mon and Wed.
                                if (scheduledDays[i] == '1') selectedDayLabels.add(this[i - 2])
                            }
                        }
                    }
                    val selectedDaysIds= selectedDayLabels.map {
                        when (it) {
                            getString(R.string.mon) -> 0
                            getString(R.string.tue) -> 1
                            getString(R.string.wed) -> 2
                            getString(R.string.thu) -> 3
                            getString(R.string.fri) -> 4
                            getString(R.string.sat) -> 5
                            getString(R.string.sun) -> 6
                            else -> null
                        }
                    }.filterNotNull()
                    if (selectedDaysIds.size==7){
                        scheduleDayAdapter.setAllSelected(true)
                    }else{
                        scheduleDayAdapter.selectDays(ArrayList(selectedDaysIds))
                    }
                    binding.secondView.setText(startTime)
                    binding.firstView.setText(endTime)
                    binding.thirdView.isChecked= scheduledDays.substring(2,9).all { it == '1' }
                    if(binding.thirdView.isChecked){
                        scheduleDayAdapter.setAllSelected(true)
                    }
                    binding.labelText.visibility = if (dashboardViewModel.checkTimeOrder(startTime, endTime, null)) View.VISIBLE else View.GONE
                }
            }
        } ?: run { setToolbarTitle(getString(R.string.create_schedule)) }

        // Update label for time zone
        binding.footerText.text = getString(R.string.select_time_ist, dashboardViewModel.deviceInfo?.timeZoneCode)

        // Click listeners
        with(binding) {
            // Only the first element of each pair is used; the fragment becomes the click listener
            // for the start field, the end field and the action button.
            arrayOf(
                secondView to this@PlugCreateScheduleFragment,
                firstView to this@PlugCreateScheduleFragment,
                actionView to this@PlugCreateScheduleFragment
            ).forEach { (view, _) ->
                view.setOnClickListener(this@PlugCreateScheduleFragment)
            }

            // Turning the all-day switch on or off selects or clears every day in the grid.
            thirdView.setOnCheckedChangeListener { _, isChecked ->
                scheduleDayAdapter.setAllSelected(isChecked)

            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view= inflater.inflate(R.layout.fragment_plug_create_schedule,container,false)
        // Look up every required child view; the first one missing is reported by its resource name.
        var missingId = R.id.btn_create
        run {
            val btnCreate = ViewBindings.findChildViewById(view, R.id.btn_create) as Button? ?: return@run
            missingId = R.id.et_end_time
            val etEndTime = ViewBindings.findChildViewById(view, R.id.et_end_time) as TextInputEditText? ?: return@run
            missingId = R.id.et_start_time
            val etStartTime = ViewBindings.findChildViewById(view, R.id.et_start_time) as TextInputEditText? ?: return@run
            missingId = R.id.horizontal_line
            // horizontal_line and til_end_time are looked up only to check that they exist;
            // neither is passed into the binding.
            ViewBindings.findChildViewById<View>(view, R.id.horizontal_line) ?: return@run
            missingId = R.id.rv_schedule_for
            val rvScheduleFor = ViewBindings.findChildViewById(view, R.id.rv_schedule_for) as RecyclerView? ?: return@run
            missingId = R.id.sw_all_day
            val swAllDay = ViewBindings.findChildViewById(view, R.id.sw_all_day) as SwitchCompat? ?: return@run
            missingId = R.id.til_end_time
            ViewBindings.findChildViewById(view, R.id.til_end_time) as TextInputLayout? ?: return@run
            missingId = R.id.til_start_time
            val tilStartTime = ViewBindings.findChildViewById(view, R.id.til_start_time) as TextInputLayout? ?: return@run
            missingId = R.id.top_border
            val topBorder = ViewBindings.findChildViewById<View>(view, R.id.top_border) ?: return@run
            missingId = R.id.tv_all_day
            val tvAllDay = ViewBindings.findChildViewById(view, R.id.tv_all_day) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_next_day
            val tvNextDay = ViewBindings.findChildViewById(view, R.id.tv_next_day) as TextView? ?: return@run
            missingId = R.id.tv_scheduled_for
            val tvScheduledFor = ViewBindings.findChildViewById(view, R.id.tv_scheduled_for) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_select_time_label
            val tvSelectTimeLabel = ViewBindings.findChildViewById(view, R.id.tv_select_time_label) as MaterialTextView? ?: return@run
            // The root is cast to ConstraintLayout, so the layout's root must be one.
            binding = FragmentPlugCreateScheduleBinding(
                view as ConstraintLayout, btnCreate, etEndTime, etStartTime, rvScheduleFor, swAllDay,
                tilStartTime, topBorder, tvAllDay, tvNextDay, tvScheduledFor, tvSelectTimeLabel
            )
            return view
        }
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }
    override fun onClick(v: View) {
        when (v) {
            binding.secondView -> showTimePicker(binding.secondView)
            binding.firstView -> showTimePicker(binding.firstView)
            binding.actionView -> {

                val startTimeStr = binding.secondView.text.toString()
                val endTimeStr = binding.firstView.text.toString()

                val isStartTimeValid = startTimeStr.isNotEmpty()
                val isEndTimeValid = endTimeStr.isNotEmpty()

                // Checks run in this order and the first failure shows its message: empty start
                // time, empty end time, overlap with an existing schedule, no weekday selected,
                // and only then saving.
                when {
                    !isStartTimeValid -> showSnackbar(getString(R.string.please_select_a_valid_start_time))
                    !isEndTimeValid -> showSnackbar(getString(R.string.please_select_a_valid_end_time))
                    existingStartDays?.isNotEmpty()!!
                    && dashboardViewModel.isScheduleOverlapping(
                        existingStartDays!!,
                        existingEndDays,
                        startTimeStr,
                        endTimeStr,
                        scheduleDayAdapter.getSelectedDayIds().let { ids ->
                            IntArray(7).apply {
                                // Selected ids become a seven-character flag string, so ids [0, 4]
                                // give "1000100". Ids outside 0..6 are ignored, and with no
                                // selection the overlap check sees "0000000".
                                ids.forEach { id ->
                                    if (id in 0..6) {
                                        this[id] = 1
                                    }
                                }
                            }.joinToString("")
                        },
                        isEdit,
                        schedules
                    ) -> showSnackbar(getString(R.string.duplicate_schedule_error))
                    !scheduleDayAdapter.hasSelection() -> showSnackbar(getString(R.string.please_choose_a_valid_weekdays))
                    else -> saveSchedule()
                }
            }
        }
    }

    open fun saveSchedule() {
        // region Schedule Number Extraction
        val startMonth: Int
        val endMonth: Int
        var scheduleId: Int

        // Editing keeps the schedule's existing 2-digit numbers, so the device entry is
        // overwritten rather than added.
        if (isEdit) {
            // Edit flow
            startMonth = schedules.substring(0, 2).toInt()
            endMonth = scheduledDays.substring(0, 2).toInt()
        } else {
            // A new schedule takes the next number after the existing ones: three non-blank
            // entries give 4. An empty list, or a list whose first entry is blank, gives 1.
            scheduleId = when {
                existingStartDays.isNullOrEmpty() -> 1
                existingStartDays!![0].isNotBlank() -> existingStartDays?.size!! + 1
                else -> 1
            }
            startMonth = scheduleId

            scheduleId = when {
                existingEndDays.isNullOrEmpty() -> 1
                existingEndDays!![0].isNotBlank() -> existingEndDays?.size!! + 1
                else -> 1
            }
            endMonth = scheduleId
        }
        // endregion

        // region Get Time Strings
        val startDate = TimeFormat.toHourMinuteDigits(binding.secondView.text.toString())
        val endDate = TimeFormat.toHourMinuteDigits(binding.firstView.text.toString())
        // endregion

        // region Build Start Command (VG004)
        val fixedStat = "001000"
        // Produces the 2-digit number, the start digits, the end digits and the fixed suffix;
        // number 4 with "0730" and "1830" gives "0407301830001000", the layout that onViewCreated
        // parses back.
        val startCommandRaw = "%02d%s%s%s".format(
            startMonth,
            startDate,
            endDate,
            fixedStat
        )

        // region Build End Command (VG030)
        val dayString = mutableListOf<Int>()
        val weekDays = IntArray(7) // 0 for Monday, 6 for Sunday

        for (i in 0..6) {
            weekDays[i]= 0
        }
        scheduleDayAdapter.getSelectedDayIds().forEach {
            if (it in 0..6) weekDays[it] = 1
        }
        for (i in 0..6) {
            dayString.add(weekDays[i])
        }
        val daysString = dayString.joinToString("") // 0 => Off, 1 => On
        // Number 4 with the days "1010000" gives "0410100001": the number, the seven Monday-first
        // flags and a trailing "1".
        val endCommandRaw = "%02d%s%s".format(
            endMonth,
            daysString,
            "1"
        )
        // Loading is set before the commands go out, so the state collectors can show progress
        // while they are sent.
        dashboardViewModel.setLoadState(LoadState.Loading)
        // Both commands go in one list, start-side first, each tagged with its own numeric id.
        dashboardViewModel.sendCommandList(
            listOf(
                BleCommand(2005, "VG004:$startCommandRaw"),
                BleCommand(2006, "VG030:$endCommandRaw")
            )
        )
        dashboardViewModel.sendModeCommand(0)
        // The delay routine runs on the IO dispatcher in a new scope that is not tied to this
        // fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch { CreateScheduleDelayCoroutine(dashboardViewModel).run() }
    }
    fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message)
    }

    fun showTimePicker(editText: TextInputEditText) {
        // Returns early if the picker is already showing, so a second tap cannot add it twice.
        if (timePickerDialog.isAdded) return
        if (!editText.getText().toString().trim().isBlank()) {
            // When the field already holds a time, it is split into hour, minute and suffix, and
            // the picker opens at that time in the device's time zone code, or an empty code when
            // none is known.
            val time: Triple<Int, Int, String> = ByteUtils.splitTime(editText.getText().toString().trim())
            timePickerDialog.setSelectedTime(time.third, time.first, time.second, dashboardViewModel.deviceInfo?.timeZoneCode ?: "")
        }
        timePickerDialog.show(parentFragmentManager, "TimePickerDialog")

        // The callback is replaced each time the picker opens, so the chosen time goes into the
        // field that opened it; the time order is then checked again against labelText.
        timePickerDialog.onTimeSelected = { selectedTime ->
            editText.setText(selectedTime)
            dashboardViewModel.checkTimeOrder(
                binding.secondView.getText().toString(),
                binding.firstView.getText().toString(),
                binding.labelText
            )
        }
    }
}
