/*
 * Lets the user create or edit one heater schedule by choosing start and end times, weekdays and a
 * target temperature, then sends the result as two fixed-width command strings. onCreateView
 * builds the binding by hand. onViewCreated fills the weekday grid, starts the state collectors
 * and, when the arguments carry an existing schedule, decodes it into the fields. onClick sends
 * the time fields to a shared picker and passes the create button through validation into
 * submitSchedule, which encodes startCommand and endCommand. The view model sends those two fields
 * either directly or from a dialog whose callbacks read them later.
 */
package com.lorriro.smart.view.heater.iris

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import app.databinding.FragmentHeaterCreateScheduleBinding
import app.dashboard.IrisDashboardData
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import app.model.ScheduledDays
import app.ui.adapter.ScheduleDayAdapter
import heater.ui.HeaterDashboardViewModel
import heater.ui.HeaterFragmentBase
import heater.ui.HeaterScheduleTouchListener
import heater.ui.ScheduleKnobListener
import heater.ui.ScheduleStateHandler
import heater.ui.HeaterCreateScheduleStateCollector
import heater.ui.collectState
import listener.CheckedChangeListener
import app.dashboard2.BaseDashboardViewModel
import app.util.ByteUtils
import time.TimeFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Open class; getDashboardViewModel and submitSchedule are open, so a subclass can supply another
 * view model or change how the schedule is sent.
 */
open class HeaterCreateScheduleFragment : HeaterFragmentBase(), View.OnClickListener {
    lateinit var binding: FragmentHeaterCreateScheduleBinding
    lateinit var vgDialog: MessageDialog
    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Existing schedules, one entry per schedule. Their size gives the next index in
     * submitSchedule, and they feed the overlap check; a non-empty list whose first entry is blank
     * counts as having none.
     */
    var startSchedules: List<String>? = null
    var endSchedules: List<String>? = null
    /**
     * Raw strings of the schedule being edited, taken from the arguments; their first two
     * characters hold the index that edit mode reuses.
     */
    var scheduleData: String = ""
    var scheduledDays: String = ""
    var startTimeText: String = ""
    var endTimeText: String = ""
    /**
     * The JVM name stops this property's getter from clashing with the open getDashboardViewModel
     * function, since both would compile to getDashboardViewModel. It is assigned in onCreate, so
     * reading it earlier throws.
     */
    @get:JvmName("getDashboardViewModelValue")
    lateinit var dashboardViewModel: HeaterDashboardViewModel
    private val viewModel: HeaterDashboardViewModel by activityViewModels()

    /**
     * Returns the activity-scoped view model, shared with other fragments of the same activity;
     * onCreate copies the result into dashboardViewModel.
     */
    open fun getDashboardViewModel(): HeaterDashboardViewModel = viewModel
    /**
     * Not assigned in this class; it must be set before onViewCreated uses it, or access throws.
     */
    lateinit var scheduleDayAdapter: ScheduleDayAdapter
    /**
     * Supplies the current temperature text; when it is null or not an integer, both temperature
     * checks are skipped.
     */
    var heaterStatus: IrisDashboardData? = null
    lateinit var timePickerDialog: TimePickerFragment
    /**
     * Day names decoded from the edited schedule, later mapped back to adapter positions.
     */
    private val selectedDayNames = mutableListOf<String>()
    /**
     * Encoded commands built by submitSchedule and read by the dialog callbacks, which may run
     * after submitSchedule returns.
     */
    var startCommand = ""
    var endCommand = ""
    /**
     * True when the arguments ask for an edit; submitSchedule then reuses the stored indexes
     * instead of appending a new one.
     */
    var isEditMode: Boolean = false
    companion object{
        /**
         * Position of the entry checked for a blank placeholder in the schedule lists.
         */
        const val DEFAULT_INDEX = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_heater_create_schedule, container, false)
        // Every view of the layout must be present; the first missing one is reported
        fun <T : View> requiredView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnCreate = requiredView<Button>(R.id.btn_create)
        val etEndTime = requiredView<TextInputEditText>(R.id.et_end_time)
        val etStartTime = requiredView<TextInputEditText>(R.id.et_start_time)
        // Guideline, divider, input layouts and labels are only checked for presence. The binding
        // keeps the root, which must be a ConstraintLayout or the cast below throws, plus the
        // views that are read or updated.
        requiredView<Guideline>(R.id.guideline)
        requiredView<View>(R.id.luke_divider)
        val nvScheduler = requiredView<NestedScrollView>(R.id.nv_scheduler)
        val rvScheduleFor = requiredView<RecyclerView>(R.id.rv_schedule_for)
        val swAllDay = requiredView<SwitchCompat>(R.id.sw_all_day)
        val temperatureView = requiredView<VgKnobView>(R.id.temperature_view)
        requiredView<TextInputLayout>(R.id.til_end_time)
        requiredView<TextInputLayout>(R.id.til_start_time)
        requiredView<TextView>(R.id.tv_all_day)
        val tvCurrentTemp = requiredView<AppCompatTextView>(R.id.tv_current_temp)
        requiredView<AppCompatTextView>(R.id.tv_current_temp_label)
        val tvNextDay = requiredView<TextView>(R.id.tv_next_day)
        requiredView<TextView>(R.id.tv_scheduled_for)
        val tvSelectTimeLabel = requiredView<MaterialTextView>(R.id.tv_select_time_label)
        val tvSetTemp = requiredView<AppCompatTextView>(R.id.tv_set_temp)
        requiredView<AppCompatTextView>(R.id.tv_set_temp_heading)
        requiredView<AppCompatTextView>(R.id.tv_set_temp_label)
        // Bind the inflated view to the generated binding class
        binding = FragmentHeaterCreateScheduleBinding(
            view as ConstraintLayout,
            btnCreate,
            etEndTime,
            etStartTime,
            nvScheduler,
            rvScheduleFor,
            swAllDay,
            temperatureView,
            tvCurrentTemp,
            tvNextDay,
            tvSelectTimeLabel,
            tvSetTemp,
        )
        return view
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val daysArray = resources.getStringArray(R.array.schedule_weekdays)
        val daysList = daysArray.toList()
        val dayList = daysList.mapIndexed { index, day ->
            ScheduledDays(index, day)
        }

        // Set the data and display the RecyclerView
        scheduleDayAdapter.days = dayList.toMutableList()
        // The whole list is replaced, so a full refresh is needed; the lint warning for this is
        // suppressed on the method.
        scheduleDayAdapter.notifyDataSetChanged()

        val recyclerView = binding.rvScheduleFor
        recyclerView.adapter = scheduleDayAdapter
        // Seven columns put all weekdays in one row.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 7)
        scheduleDayAdapter.onDayClickListener = ScheduleStateHandler(this)
        // Each collector is launched in its own coroutine so neither waits for the other; both are
        // bound to the fragment's lifecycleScope.
        lifecycleScope.launch {
            collectState()
        }
        lifecycleScope.launch {
            HeaterCreateScheduleStateCollector()
        }
        // Edit mode needs both strings. Here arguments is non-null and getBoolean yields false
        // when schedule_edit is absent, so the !! on it cannot throw.
        if (arguments?.getString("schedules") != null && arguments?.getString("scheduled_days") != null) {
            scheduleData = arguments?.getString("schedules")!!
            scheduledDays = arguments?.getString("scheduled_days")!!
            isEditMode = arguments?.getBoolean("schedule_edit")!!
            setToolbarTitle(getString(R.string.edit_schedule))
            // Schedule: index (2), start HHmm (4), end HHmm (4), temperature (2), ...
            // Days: index (2), one flag per weekday starting with Monday (7), ...
            if (scheduleData.length >= 16 && scheduledDays.length >= 10) {
                // Shorter strings leave every field empty while the toolbar still shows the edit
                // title.
                binding.btnCreate.text = getString(R.string.update)
                val startTime = buildString {
                    append(scheduleData.substring(2, 4))
                    append(":")
                    append(scheduleData.substring(4, 6))
                }
                // Converts 24-hour text to the 12-hour form the fields use, e.g. "1430" becomes
                // "14:30" and then "2:30 PM"; a parse failure leaves "00:00".
                startTimeText = try {
                    val input = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val output = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                    val date = input.parse(startTime)
                    output.format(date)
                } catch (e: Exception) {
                    "00:00"
                }
                val endTime = buildString {
                    append(scheduleData.substring(6, 8))
                    append(":")
                    append(scheduleData.substring(8, 10))
                }
                endTimeText = try {
                    val input = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val output = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                    val date = input.parse(endTime)
                    output.format(date)
                } catch (e: Exception) {
                    "00:00"
                }
                // Temperatures below 30 are raised to 30 on the knob, e.g. "25" shows 30.0 while
                // "45" shows 45.0.
                val temp = scheduleData.substring(10, 12).toFloat()
                val setTemp = if (temp < 30.0f) "30.0" else scheduleData.substring(10, 12)
                binding.temperatureView.setKnobProgress(setTemp.toFloat())
                // The seven weekday flags are characters 2 to 8; e.g. "03" + "1010100" + "1" gives
                // Mon, Wed and Fri.
                val selectedDays = scheduledDays.substring(2,9)
                // With every flag set, a single everyday name stands for all seven days.
                if (selectedDays.all { it == '1' }) {
                    selectedDayNames.add(getString(R.string.everyday))
                } else {
                    val days = listOf(
                        getString(R.string.mon),
                        getString(R.string.tue),
                        getString(R.string.wed),
                        getString(R.string.thu),
                        getString(R.string.fri),
                        getString(R.string.sat),
                        getString(R.string.sun),
                    )
                    for (i in 2..8) {
                        if (scheduledDays[i] == '1') {
                            selectedDayNames.add(days[i - 2])
                        }
                    }
                }
                // Maps names back to positions 0 to 6. The everyday name maps to null and drops
                // out, so in that case indices is empty and the all-day switch below selects every
                // day instead.
                val indices = selectedDayNames.mapNotNull { day ->
                    when (day) {
                        getString(R.string.mon) -> 0
                        getString(R.string.tue) -> 1
                        getString(R.string.wed) -> 2
                        getString(R.string.thu) -> 3
                        getString(R.string.fri) -> 4
                        getString(R.string.sat) -> 5
                        getString(R.string.sun) -> 6
                        else -> null
                    }
                }.toMutableList()
                if (indices.size == 7) {
                    scheduleDayAdapter.setAllSelected(true)
                } else {
                    scheduleDayAdapter.selectDays(ArrayList<Number>(indices))
                }
                binding.etStartTime.setText(startTimeText)
                binding.etEndTime.setText(endTimeText)
                val isAllDay = selectedDays.all { it == '1' }
                // The switch listener is attached only at the end of this method, so setting
                // isChecked here does not trigger it.
                binding.swAllDay.isChecked = isAllDay
                if(binding.swAllDay.isChecked){
                    scheduleDayAdapter.setAllSelected(true)
                }
                // The visibility follows the result of checkTimeOrder for the decoded times; null
                // is passed where the picker callback passes the view.
                binding.tvNextDay.visibility =
                    if (dashboardViewModel.checkTimeOrder(startTimeText, endTimeText, null)) View.VISIBLE else View.GONE
            }
        } else {
            setToolbarTitle(getString(R.string.create_schedule))
        }
        val data = dashboardViewModel.deviceInfo
        // The label takes the device's time zone code, which is null until deviceInfo is known.
        binding.tvSelectTimeLabel.text = getString(R.string.select_time_ist, data?.timeZoneCode)
        // Listeners are attached after the decoded values are set, so the knob, switch and fields
        // above do not fire them.
        binding.etStartTime.setOnClickListener(this)
        binding.etEndTime.setOnClickListener(this)
        binding.btnCreate.setOnClickListener(this)
        binding.temperatureView.setTemperatureChangeListener(ScheduleKnobListener(this))
        binding.temperatureView.setOnTouchListener(HeaterScheduleTouchListener(this))
        binding.swAllDay.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
    }

    /**
     * Validation runs in this order: empty start, empty end, overlap with existing schedules, then
     * weekday selection. Only the first failure shows a snackbar, and submitSchedule runs only
     * when all checks pass.
     */
    override fun onClick(v: View?) {
        if (v == binding.etStartTime) {
            showTimePicker(binding.etStartTime)
        } else if (v == binding.etEndTime) {
            showTimePicker(binding.etEndTime)
        } else if (v == binding.btnCreate) {
            val startTime = binding.etStartTime.text.toString()
            val endTime = binding.etEndTime.text.toString()
            val isValid = when (true) {
                startTime.isEmpty() -> {
                    getString(R.string.please_select_a_valid_start_time).let(::showSnackbar)
                    false
                }

                endTime.isEmpty() -> {
                    getString(R.string.please_select_a_valid_end_time).let(::showSnackbar)
                    false
                }

                else -> {
                    // The overlap check runs only when the existing start schedules are non-empty,
                    // because && stops at a false left side. It receives the new times, the
                    // weekday flags, isEditMode and scheduleData.
                    val isAlreadyExist = !startSchedules?.isEmpty()!! &&
                            dashboardViewModel.isScheduleOverlapping(
                                startSchedules!!,
                                endSchedules,
                                startTime,
                                endTime,
                                buildScheduledDays(scheduleDayAdapter.getSelectedDayIds()),
                                isEditMode,
                                scheduleData
                            )
                    when (true) {
                        isAlreadyExist -> {
                            getString(R.string.duplicate_schedule_error).let(::showSnackbar)
                            false
                        }

                        !scheduleDayAdapter.hasSelection() -> {
                            getString(R.string.please_choose_a_valid_weekdays).let(::showSnackbar)
                            false
                        }

                        else -> true
                    }
                }
            }

            if (isValid) submitSchedule()
        }
    }

    /**
     * Both times are parsed from "h:mm a" with no date, so only the time of day is compared; a
     * start at or before the current time returns true without the heating check.
     */
    fun isTimeValid(): Boolean {
        val currentTimeFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
        val currentTimeString = currentTimeFormat.format(Calendar.getInstance().time)
        val startTime = currentTimeFormat.parse(currentTimeString)!!
        val startTime2 = binding.etStartTime.text.toString()
        val endp = SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(startTime2)!!
        // Both values are times of day on the same base date, e.g. now 2:00 PM and a start of 2:15
        // PM give 15 minutes.
        val diffMillis = endp.time - startTime.time
        val diffMin = diffMillis / (1000.0 * 60)
        return if (diffMillis > 0) {
            val setTempFloat = binding.temperatureView.currentProgress.toInt()
            val currentTemp = heaterStatus?.currentTemp?.toIntOrNull()
            currentTemp?.let {
                // Heating needs about two minutes per degree
                val requiredTimeMin = (setTempFloat - it) * 2
                // E.g. a set point of 50 and a current temperature of 40 need 20 minutes, so a
                // start 15 minutes away fails. A set point at or below the current temperature
                // needs zero or fewer minutes and passes.
                if (diffMin < requiredTimeMin) {
                    return false
                }
            }
            return true
        } else {
            return true
        }
    }

    /**
     * Encodes the schedule and sends it. It asks first when the current temperature is above the
     * set point or when the start leaves too little heating time.
     */
    open fun submitSchedule() {
        val indexNo: Int
        val indexNo1: Int
        // Edit mode takes the indexes from the first two characters of the stored strings, so the
        // same slot numbers are sent again.
        if (isEditMode) {
            indexNo = scheduleData.substring(0, 2).toInt()
            indexNo1 = scheduledDays.substring(0, 2).toInt()
        }else{
            // A new schedule takes the index after the existing ones, e.g. three entries give 4; a
            // null or empty list, or one whose first entry is blank, gives 1.
            indexNo = if(startSchedules != null && startSchedules?.isNotEmpty() == true){
                val defaultIndex = startSchedules!![DEFAULT_INDEX]
                if (!defaultIndex.isBlank()) {
                    startSchedules!!.size + 1
                }else{
                    1
                }
            }else{
                1
            }
            indexNo1 = if(endSchedules != null && endSchedules?.isNotEmpty() == true){
                val defaultIndex = endSchedules!![DEFAULT_INDEX]
                if (!defaultIndex.isBlank()) {
                    endSchedules!!.size + 1
                }else{
                    1
                }
            }else{
                1
            }
        }


        val startTimeVal = TimeFormat.toHourMinuteDigits(binding.etStartTime.text.toString())
        val endTimeVal = TimeFormat.toHourMinuteDigits(binding.etEndTime.text.toString())
        val temp = binding.temperatureView.currentProgress.toInt()
        // Start command is the two-digit index, the start and end digits, the temperature as a
        // plain integer, then 1000; e.g. index 4 becomes "04".
        startCommand = "%02d".format(indexNo) + "$startTimeVal$endTimeVal$temp" + "1000"
        val scheduleVal = buildScheduledDays(scheduleDayAdapter.getSelectedDayIds())
        // Days command is the two-digit index, the seven day flags and a trailing 1, e.g. index 3
        // with Mon and Wed gives "03" + "1010000" + "1".
        endCommand = "%02d".format(indexNo1) + scheduleVal + "1"
        val currentTemp = heaterStatus?.currentTemp?.toIntOrNull()
        // When the current temperature is above the set point, the user must confirm first, and
        // the heating-time check is skipped.
        if (currentTemp != null && currentTemp > binding.temperatureView.currentProgress.toInt()) {
            vgDialog.configure(
                getString(R.string.alert_title),
                getString(R.string.present_temp_greater),
                getString(R.string.yes),
                getString(R.string.no),
                R.drawable.img_question_mark
            )
            // The callbacks read startCommand and endCommand when tapped, not when assigned.
            vgDialog.onPositive = {
                dashboardViewModel.sendScheduleCommands(startCommand, endCommand)
                vgDialog.dismiss()
            }
            vgDialog.onNegative = { vgDialog.dismiss() }
            vgDialog.setCancelable(false)
            vgDialog.show()
        } else {
            // Otherwise a start too soon to reach the set point asks for confirmation, and a start
            // with enough time sends at once.
            if (!isTimeValid()) {
                showWaterHeaterTimeDialog()
            } else {
                dashboardViewModel.sendScheduleCommands(startCommand, endCommand)
            }
        }
    }

    // One flag per weekday, Monday first
    private fun buildScheduledDays(dayIds: List<Int>): String {
        // Ids outside 0..6 are ignored and duplicates set the same flag, e.g. [0, 2, 4] gives
        // "1010100" and an empty list gives "0000000".
        val days = IntArray(7)
        for (id in dayIds) {
            if (id in 0 until 7) {
                days[id] = 1
            }
        }
        return days.joinToString("")
    }

    /**
     * Asks before sending a schedule that failed isTimeValid. It sends whatever startCommand and
     * endCommand hold, so submitSchedule must build them first.
     */
    fun showWaterHeaterTimeDialog() {
        vgDialog.configure(
            getString(R.string.alert),
            getString(R.string.water_heater_time),
            getString(R.string.yes),
            getString(R.string.cancel),
            R.drawable.img_exclamation
        )
        // The callbacks are reassigned on each use because vgDialog is shared with the temperature
        // prompt in submitSchedule.
        vgDialog.onPositive =
            {
                dashboardViewModel.sendScheduleCommands(startCommand, endCommand)
                vgDialog.dismiss()
            }
        vgDialog.onNegative =
            {
                vgDialog.dismiss()}
        vgDialog.setCancelable(false)
        vgDialog.show()
    }

    private fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message)
    }

    @SuppressLint("SetTextI18n")
    private fun showTimePicker(input: TextInputEditText) {
        // The picker is already open
        if (timePickerDialog.isAdded) return
        // Presets the picker with the field's current time, split into hour, minute and format,
        // plus the device time zone code or an empty one.
        if (!input.text.toString().trim().isBlank()) {
            val startTimeVal = ByteUtils.splitTime(input.text.toString().trim())
            val picker = timePickerDialog
            val hour = startTimeVal.first
            val min = startTimeVal.second
            val startTimeFormat = startTimeVal.third
            val timeZone: String = dashboardViewModel.deviceInfo?.timeZoneCode ?: ""
            picker.setSelectedTime(startTimeFormat, hour, min, timeZone)
        }
        // One picker serves both fields. Its callback is reassigned each time it opens, so the
        // chosen time goes to the field that opened it.
        timePickerDialog.show(parentFragmentManager, "TimePickerDialog")
        timePickerDialog.onTimeSelected = { selectedTime ->
            input.setText(selectedTime)
            val viewModel = dashboardViewModel
            val st = binding.etStartTime.text.toString()
            val et = binding.etEndTime.text.toString()
            binding.tvNextDay.let {
                // Rechecks the order of both fields after every pick, passing tvNextDay to the
                // view model.
                viewModel.checkTimeOrder(st, et, it)
            }
        }
    }
}
