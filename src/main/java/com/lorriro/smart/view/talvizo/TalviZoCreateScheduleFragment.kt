/*
 * Lets the user create or edit a weekday schedule for a node: they choose a start time, an end
 * time and days, and the result is sent to the device as two command strings through the
 * activity's shared view model. onCreate must run first, since it stores the view model that
 * onViewCreated and the click handlers read. onCreateView then builds the binding. onViewCreated
 * fills the day grid and, in edit mode, prefills it from the "schedules" and "scheduled_days"
 * argument strings. A tap on the create button checks the input in onClick and, only if every
 * check passes, submitSchedule builds and sends the commands.
 */
package com.lorriro.smart.view.talvizo

import app.dashboard2.BaseDashboardViewModel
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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.BleCommand
import app.dashboard2.TalviZoDashboardViewModel
import app.dashboard2.launchCreateScheduleDelay
import app.databinding.FragmentRetroSwitchCreateSheduleBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import app.fan.bldc.CompoundCheckDispatcher
import app.model.ScheduledDays
import app.talvizo.CreateScheduleSwitchUpdate
import app.talvizo.HiltFragmentBase
import app.talvizo.launchCollectScheduleState
import app.talvizo.launchCreateScheduleStates
import app.state.LoadState
import app.ui.adapter.ScheduleDayAdapter
import app.util.ByteUtils
import time.TimeFormat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import talvizo.DashboardData
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Hilt injects the adapter, dialog, snackbar and time picker fields before they are used in
 * onViewCreated. The class is open so that subclasses can override viewModel and submitSchedule.
 */
@AndroidEntryPoint
open class TalviZoCreateScheduleFragment : HiltFragmentBase(), View.OnClickListener {

    /**
     * Scoped to the host activity, so other fragments of the same activity get the same instance.
     */
    open val viewModel: TalviZoDashboardViewModel by activityViewModels()

    /**
     * Assigned only in onCreateView; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentRetroSwitchCreateSheduleBinding
    /**
     * Copied from viewModel in onCreate, so an override of viewModel in a subclass is the instance
     * actually used.
     */
    lateinit var dashboardViewModel: TalviZoDashboardViewModel
    @Inject
    lateinit var scheduleDayAdapter: ScheduleDayAdapter
    @Inject
    lateinit var vgDialog: MessageDialog
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    @Inject
    lateinit var timePickerDialog: TimePickerFragment
    /**
     * Set from arguments; Bundle.getInt yields 0 for a missing key, and the value stays null only
     * when there are no arguments at all. It is written as text at the front of both command
     * strings.
     */
    var nodeId: Int? = null
    /**
     * In edit mode this is the original schedule string: index 1 is the schedule number, 2..5 the
     * start HHmm and 6..9 the end HHmm.
     */
    var schedules = ""
    /**
     * In edit mode this is the original days string: index 1 is the count, and 2..8 are '1'/'0'
     * flags for Monday through Sunday.
     */
    var scheduledDays = ""
    var startTime = ""
    var endTime = ""
    /**
     * Read both for the overlap check in onClick and for numbering a new schedule in
     * submitSchedule.
     */
    var existingSchedules: List<String>? = null
    var existingScheduledDays: List<String>? = null
    var dashboardData: DashboardData? = null
    var isEditMode = false
    /**
     * Filled from scheduledDays in edit mode; it holds either the single "everyday" label or one
     * label per active day.
     */
    val selectedDayLabels = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_retro_switch_create_shedule, container, false)
        // Look up every required child view; the id of the first missing one is reported
        var missingId = R.id.btn_create
        // return@run leaves only this lambda, so the first missing view falls through to the throw
        // below, while return root on success leaves onCreateView entirely.
        run {
            val btnCreate = ViewBindings.findChildViewById<Button>(rootView, missingId) ?: return@run
            missingId = R.id.et_end_time
            val etEndTime = ViewBindings.findChildViewById<TextInputEditText>(rootView, missingId) ?: return@run
            missingId = R.id.et_start_time
            val etStartTime = ViewBindings.findChildViewById<TextInputEditText>(rootView, missingId) ?: return@run
            missingId = R.id.horizontal_line
            val horizontalLine = ViewBindings.findChildViewById<View>(rootView, missingId) ?: return@run
            missingId = R.id.rv_schedule_for
            val rvScheduleFor = ViewBindings.findChildViewById<RecyclerView>(rootView, missingId) ?: return@run
            missingId = R.id.sw_all_day
            val swAllDay = ViewBindings.findChildViewById<SwitchCompat>(rootView, missingId) ?: return@run
            missingId = R.id.til_end_time
            ViewBindings.findChildViewById<TextInputLayout>(rootView, missingId) ?: return@run
            missingId = R.id.til_start_time
            ViewBindings.findChildViewById<TextInputLayout>(rootView, missingId) ?: return@run
            missingId = R.id.tv_all_day
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_next_day
            val tvNextDay = ViewBindings.findChildViewById<TextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_scheduled_for
            ViewBindings.findChildViewById<AppCompatTextView>(rootView, missingId) ?: return@run
            missingId = R.id.tv_select_time_label
            val tvSelectTimeLabel = ViewBindings.findChildViewById<MaterialTextView>(rootView, missingId) ?: return@run
            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // throws ClassCastException.
            val root = rootView as ConstraintLayout
            binding = FragmentRetroSwitchCreateSheduleBinding(
                root,
                btnCreate,
                etEndTime,
                etStartTime,
                horizontalLine,
                rvScheduleFor,
                swAllDay,
                tvNextDay,
                tvSelectTimeLabel
            )
            return root
        }
        // getResourceName gives the full "package:id/name" form of the id that was missing.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each day's id is its position in the string array; the edit-mode code below treats ids
        // 0..6 as Monday..Sunday.
        scheduleDayAdapter.days = resources.getStringArray(R.array.schedule_weekdays).toList().mapIndexed { id, name ->
            ScheduledDays(id, name)
        }.toMutableList()
        scheduleDayAdapter.notifyDataSetChanged()
        binding.rvScheduleFor.apply {
            adapter = scheduleDayAdapter
            // Seven columns put the whole week on one row.
            layoutManager = GridLayoutManager(context, 7)
        }
        //updating flags on day selection of schedules
        scheduleDayAdapter.onDayClickListener = CreateScheduleSwitchUpdate(this)

        // Both collectors run in lifecycleScope, so they are cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launchCreateScheduleStates(fragment = this@TalviZoCreateScheduleFragment)

        lifecycleScope.launchCollectScheduleState(fragment = this@TalviZoCreateScheduleFragment)
        // Edit mode needs both strings; if either is missing the fragment stays in create mode.
        this.nodeId = arguments?.getInt("node_id")

        if (arguments?.getString("schedules") != null && arguments?.getString("scheduled_days") != null) {
            schedules = arguments?.getString("schedules")!!
            scheduledDays = arguments?.getString("scheduled_days")!!
            // getBoolean defaults to false when "schedule_edit" is absent, so the strings alone do
            // not switch on edit mode.
            isEditMode = arguments?.getBoolean("schedule_edit")!!
            setToolbarTitle(getString(R.string.edit_schedule))
            // The length checks protect the substring calls below. Shorter strings keep the edit
            // title but leave every field empty.
            if (schedules.length >= 16 && scheduledDays.length >= 10) {
                binding.btnCreate.text = getString(R.string.update)

                // Extract the start time (characters 2 to 5) from the schedule string and format it in "h:mm a" format
                val startTimeText = schedules.substring(2, 4) + ":" + schedules.substring(4, 6)
                // For example, characters "1430" become "14:30", which formats as "2:30 PM". A
                // parse failure falls back to "00:00".
                startTime = try {
                    Locale.ENGLISH.let { locale ->
                        val sdf24 = SimpleDateFormat("HH:mm", locale)
                        val sdf12 = SimpleDateFormat("h:mm a", locale)
                        sdf12.format(sdf24.parse(startTimeText))
                    }
                } catch (e: Exception) {
                    "00:00"
                }


                // Extract the end time (characters 6 to 9) from the schedule string and format it in "h:mm a" format
                val endTimeText = schedules.substring(6, 8) + ":" + schedules.substring(8, 10)
                endTime = try {
                    Locale.ENGLISH.let { locale ->
                        val sdf24 = SimpleDateFormat("HH:mm", locale)
                        val sdf12 = SimpleDateFormat("h:mm a", locale)
                        sdf12.format(sdf24.parse(endTimeText))
                    }
                } catch (e: Exception) {
                    "00:00"
                }

                //Parse active weekdays from scheduledDays (characters 2 to 8, starting with Monday)
                val daysStr = scheduledDays.substring(2, 9)
                // When all seven flags are '1', one "everyday" label replaces the seven day
                // labels.
                val isAllDaysSelected = daysStr.all { it == '1' }
                if (isAllDaysSelected) {
                    selectedDayLabels.add(getString(R.string.everyday))
                } else {
                    val daysList = listOf(
                        getString(R.string.mon),
                        getString(R.string.tue),
                        getString(R.string.wed),
                        getString(R.string.thu),
                        getString(R.string.fri),
                        getString(R.string.sat),
                        getString(R.string.sun))

                    // String index i maps to day label i-2. For example, the flags "1010000" add
                    // Mon and Wed.
                    for(i in 2..8){
                        if(scheduledDays[i] == '1'){
                            selectedDayLabels.add(daysList[i-2])
                        }
                    }
                }

                // Mapping day labels to day IDs
                val selectedDayIds = mutableListOf<Int>()

                // The labels are matched back to grid ids by string equality. The "everyday" label
                // matches no branch, so in that case the id list stays empty and the switch check
                // further down selects every day instead.
                for (label in selectedDayLabels) {
                    when (label) {
                        getString(R.string.mon) -> selectedDayIds.add(0)
                        getString(R.string.tue) -> selectedDayIds.add(1)
                        getString(R.string.wed) -> selectedDayIds.add(2)
                        getString(R.string.thu) -> selectedDayIds.add(3)
                        getString(R.string.fri) -> selectedDayIds.add(4)
                        getString(R.string.sat) -> selectedDayIds.add(5)
                        getString(R.string.sun) -> selectedDayIds.add(6)
                    }
                }

// Now apply to adapter
                if (selectedDayIds.size == 7) {
                    scheduleDayAdapter.setAllSelected(true)
                } else {
                    // This marks only the listed ids in the grid; an empty list is passed when
                    // "everyday" was parsed.
                    scheduleDayAdapter.selectDays(ArrayList(selectedDayIds))
                }
                //Set values to UI fields
                binding.etStartTime.setText(startTime)
                binding.etEndTime.setText(endTime)
                // If all days are selected based on scheduledDays then check swAllDay
                binding.swAllDay.isChecked = scheduledDays.substring(2, 9).all { it == '1' }


                // This covers the "everyday" case, whose id list above was empty.
                if(binding.swAllDay.isChecked) {
                    scheduleDayAdapter.setAllSelected(true)
                }
                // No view is passed here, so only the returned boolean decides whether tvNextDay
                // shows.
                binding.tvNextDay.visibility =
                    if (dashboardViewModel.checkTimeOrder(startTime, endTime, null)) View.VISIBLE else View.GONE

            }
        }else{
            setToolbarTitle(getString(R.string.create_schedule))
        }
        // The label is formatted with the device's time zone code, which is null when deviceInfo
        // is null.
        binding.tvSelectTimeLabel.text = getString(
            R.string.select_time_ist,
            dashboardViewModel.deviceInfo?.timeZoneCode
        )
        // This sets isSelected, not isChecked, to mirror the adapter's all-selected state.
        binding.swAllDay.isSelected = scheduleDayAdapter.isAllSelected()
        // Set click listeners
        binding.etStartTime.setOnClickListener(this)
        binding.etEndTime.setOnClickListener(this)
        binding.btnCreate.setOnClickListener(this)
        binding.swAllDay.setOnCheckedChangeListener(CompoundCheckDispatcher(1,  this))
    }

    override fun onClick(view: View?) {
        // Each branch compares the clicked view against the binding's views by equality.
        when (view) {
            binding.etStartTime -> {
                showTimePicker(binding.etStartTime)
            }

            binding.etEndTime -> {
                showTimePicker(binding.etEndTime)
            }

            binding.btnCreate -> {
                // These locals shadow the fields of the same names and hold the text currently
                // shown in the fields.
                val startTime = binding.etStartTime.text.toString()
                val endTime = binding.etEndTime.text.toString()

                var canContinue = true

                // Checks run in order (start time, end time, overlap, weekdays), and at most one
                // snackbar is shown per tap.
                if (startTime.isEmpty()) {
                    canContinue = false
                    showSnackbar(getString(R.string.please_select_a_valid_start_time))
                }else if (endTime.isEmpty()) {
                    canContinue = false
                    showSnackbar(getString(R.string.please_select_a_valid_end_time))
                } else {
                    if (existingSchedules?.isNotEmpty()!!) {
                        // Turns the selected ids into seven flags, ignoring any id outside 0..6.
                        // For example, ids [0, 2] give "1010000".
                        val selectedDaysBinary = CharArray(7) { '0' }
                            .apply {
                                for (index in scheduleDayAdapter.getSelectedDayIds()) {
                                    if (index in indices) {
                                        this[index] = '1'
                                    }
                                }
                            }
                            .concatToString()
                        // In edit mode the original schedule string is passed along with the edit
                        // flag.
                        if (dashboardViewModel.isScheduleOverlapping(
                                schedulesList = existingSchedules!!,
                                scheduledDaysList = existingScheduledDays,
                                selectedStartTime = startTime,
                                selectedEndTime = endTime,
                                selectedDays = selectedDaysBinary,
                                isFromEditSchedule = isEditMode,
                                editedSchedule = schedules
                            )
                        ) {
                            canContinue = false
                            showSnackbar(getString(R.string.duplicate_schedule_error))
                        }
                    }
                    // The weekday check runs only if the overlap check did not already fail.
                    if (canContinue && !scheduleDayAdapter.hasSelection()) {
                        canContinue = false
                        showSnackbar(getString(R.string.please_choose_a_valid_weekdays))
                    }
                }
                if (canContinue) {
                    submitSchedule()
                }
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    open fun submitSchedule() {
        // Prepare schedules data
        val scheduleNo = if (isEditMode) {
            schedules.substring(1, 2).toInt()
        }else{
            val scheduleConfigs = existingSchedules
            if (!scheduleConfigs.isNullOrEmpty() && scheduleConfigs[0].isNotBlank()) scheduleConfigs.size + 1 else 1
        }
        // The same numbering rule is applied to the days list. toInt throws NumberFormatException
        // if index 1 is not a digit.
        val scheduledDaysCount = if (isEditMode) {
            scheduledDays.substring(1, 2).toInt()
        }else{
            val scheduleUnits = existingScheduledDays
            if (!scheduleUnits.isNullOrEmpty() && scheduleUnits[0].isNotBlank()) scheduleUnits.size + 1 else 1
        }
        val startTime =  TimeFormat.toHourMinuteDigits(binding.etStartTime.text.toString())
        val endTime =  TimeFormat.toHourMinuteDigits(binding.etEndTime.text.toString())
        // The layout is node, number, start, end, then the fixed "001000". With node 1, number 3
        // and times "0630" and "1800", the result is "1306301800001000", which is 16 characters
        // and matches the length the edit-mode parser requires.
        val binarySchedules = "${nodeId}$scheduleNo${startTime}${endTime}001000".toString()

        // Prepare scheduled days data
        val selectedDaysBinary = CharArray(7) { '0' }
            .apply {
                for (index in scheduleDayAdapter.getSelectedDayIds()) {
                    if (index in indices) {
                        this[index] = '1'
                    }
                }
            }.concatToString()
        // The layout is node, count, seven day flags, then "1". For example, "1" + "3" + "1010000"
        // + "1" gives "1310100001", 10 characters with the flags at index 2..8.
        val binaryScheduledDays = "${nodeId}${scheduledDaysCount}${selectedDaysBinary}1".toString()

        // Update the view model and send the commands
        dashboardViewModel.apply {
            // Set the status to loading
            setConnectionStatus(LoadState.Loading)
            sendBleCommands(
                listOf(
                    BleCommand(commandId = 2004, command = "VG004:${binarySchedules}"),
                    BleCommand(commandId = 2005, command = "VG030:${binaryScheduledDays}"),
                )
            )
            // "0".toInt() is simply 0.
            updateNodeStatus("0".toInt(), this@TalviZoCreateScheduleFragment.nodeId)
            // This scope is not tied to the fragment's lifecycle, so the delayed work continues
            // after the fragment is destroyed.
            CoroutineScope(Dispatchers.Default).launchCreateScheduleDelay(dashboardViewModel = this@apply)

        }
    }

    fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message)
    }

    fun showTimePicker(textInputEditText: TextInputEditText) {
        // Showing a DialogFragment that is already added throws IllegalStateException, so a
        // repeated tap while the picker is open does nothing.
        if(!timePickerDialog.isAdded){
            if (textInputEditText.text.toString().trim().isNotEmpty()) {
                // Preselect the time currently shown in the field
                val (hour, minute, amPm) = ByteUtils.splitTime(textInputEditText.text.toString().trim())
                timePickerDialog.setSelectedTime(
                    amPm,
                    hour,
                    minute,
                    dashboardViewModel.deviceInfo?.timeZoneCode ?: ""
                )
            }
            timePickerDialog.show(parentFragmentManager, "TimePickerDialog")
            // The callback is replaced on every opening, so the chosen time goes to whichever
            // field opened the picker. Both fields are then rechecked, and tvNextDay is passed so
            // the view model can update it.
            timePickerDialog.onTimeSelected = { selectedTime ->
                textInputEditText.setText(selectedTime)
                val startTime = binding.etStartTime.text.toString()
                val endTime = binding.etEndTime.text.toString()
                dashboardViewModel.checkTimeOrder(startTime, endTime, binding.tvNextDay)
            }
        }

    }

}
