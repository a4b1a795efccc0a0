/*
 * Drives the screen where a user creates a new stabilizer schedule or edits an existing one, then
 * sends the result to the device as two BLE commands. onCreateView binds the layout by hand, and
 * onViewCreated builds the mode, temperature and fan-speed option lists, starts collectors on the
 * dashboard state and, when schedule arguments are present, decodes them into the form. Clicks run
 * through onClick, which opens selection sheets, info sheets or the time picker, or validates the
 * form. sendSchedule packs the form back into the same fixed-position string layout that the edit
 * path reads. The option lists, the schedule strings and the dashboard view model are shared by
 * all of these methods.
 */
package com.lorriro.smart.view.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import app.databinding.CreateScheduleBinding
import app.stabilizer.HiltFragmentBase2
import app.stabilizer.ModeSelectionListener
import app.stabilizer.ScheduleOptionSelectedHandler
import app.stabilizer.ScheduleSaveHandler
import app.stabilizer.ScheduleToggleHandler
import app.stabilizer.CreateScheduleStatusCollector
import app.dashboard2.BaseDashboardViewModel
import app.model.Info
import app.stabilizer.TemperatureSelectionListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import app.util.ByteUtils
import time.TimeFormat
import app.dashboard.sheets.InfoBottomSheetFragment
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import app.dashboard2.StabilizerDashboardViewModel
import app.dashboard2.StabilizerPageResetDelay
import java.text.SimpleDateFormat
import java.util.Locale
import app.stabilizer.acModeName
import app.stabilizer.fanSpeedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.state.LoadState
import app.ui.adapter.ScheduleDayAdapter
import app.settings.ui.SelectionBottomSheet
import app.model.BottomSheetSelectionItem
import app.model.ScheduledDays
import app.ble.BleCommand
import app.fan.bldc.ModeSwitchListener
import stabilizer2.StabilizerDashboardData

/**
 * Works as a single View.OnClickListener for every clickable view, telling them apart in onClick
 * by comparing the clicked view with the binding's views; it is open so that sendSchedule and
 * getDashboardViewModel can be overridden.
 */
open class StabilizerCreateScheduleFragment : HiltFragmentBase2(), View.OnClickListener {

    /**
     * Set from the "schedule_edit" argument; when true, sendSchedule reuses the first two
     * characters of the existing strings as the index instead of deriving a new one, and the
     * overlap check is told about it.
     */
    var isEditMode = false
    /**
     * Raw schedule string from the "schedules" argument; the edit path reads it by position: 0-1
     * index, 2-5 start HHmm, 6-9 end HHmm, 10-11 temperature, 13 mode, 14 fan speed, 15 sleep
     * flag.
     */
    private var schedules: String = ""
    /**
     * Raw day string from the "scheduled_days" argument: 0-1 index, then seven '0'/'1' flags at
     * 2-8 for Monday through Sunday.
     */
    private var scheduledDays: String = ""
    /**
     * Filled by splitting the state's scheduleSetting on commas, and endTimes below from
     * scheduledDay; both feed the overlap check and indexFor.
     */
    var startTimes: List<String>? = null
    var endTimes: List<String>? = null
    /**
     * Times shown in the inputs in "h:mm a" form, decoded from schedules in edit mode.
     */
    private var startTimeText: String = ""
    private var endTimeText: String = ""

    lateinit var binding: CreateScheduleBinding
    /**
     * The JvmName changes only the JVM getter name, so it does not clash with the
     * getDashboardViewModel() method declared below.
     */
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: StabilizerDashboardViewModel
    val choiceViewModel: ProfileFormViewModel by activityViewModels()
    private val infoViewModel: ProductListViewModel by activityViewModels()
    private val activityDashboardViewModel: StabilizerDashboardViewModel by activityViewModels()
    /**
     * Day names decoded from scheduledDays, or the single "everyday" string when all seven flags
     * are set.
     */
    private val selectedDays: ArrayList<String> = arrayListOf()
    /**
     * Latest dashboard state, kept by a collector started in onViewCreated; the sleep-mode checks
     * read its temperature.
     */
    var currentStatus: StabilizerDashboardData? = null

    /**
     * These lateinit sheets, dialogs and the adapter are never assigned in this class, yet
     * onViewCreated and onClick use them; reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bottomSheetFragment: SelectionBottomSheet
    /**
     * Mode and fan-speed lists hold ids 0-3, matching the digit codes stored at schedule positions
     * 13 and 14, so a code can be used directly as a list index.
     */
    var modeOptions: ArrayList<BottomSheetSelectionItem>? = null
    var temperatureOptions: ArrayList<BottomSheetSelectionItem>? = null
    var fanSpeedOptions: ArrayList<BottomSheetSelectionItem>? = null
    lateinit var scheduleForAdapter: ScheduleDayAdapter
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var timePickerDialog: TimePickerFragment
    lateinit var vgDialog: MessageDialog
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here, before onViewCreated, because every later method reads
        // dashboardViewModel; going through the open getter lets a subclass supply another
        // instance.
        dashboardViewModel = getDashboardViewModel()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_create_schedule, container, false)
        // Every view of the layout has to be present, otherwise the id of the first missing one is reported
        var missingId = R.id.btn_create
        // The do-while(false) only gives a block that break@bindViews can leave; a successful pass
        // returns from inside it, so reaching the end always means a view was not found.
        bindViews@ do {
            val btnCreate = ViewBindings.findChildViewById<Button>(view, missingId) ?: break@bindViews
            missingId = R.id.cb_sleep_mode
            val cbSleepMode = ViewBindings.findChildViewById<CheckBox>(view, missingId) ?: break@bindViews
            missingId = R.id.cg_mode_and_fan_speed
            val cgModeAndFanSpeed = ViewBindings.findChildViewById<Group>(view, missingId) ?: break@bindViews
            missingId = R.id.cg_sleep_mode
            val cgSleepMode = ViewBindings.findChildViewById<Group>(view, missingId) ?: break@bindViews
            missingId = R.id.cl_sleep_edit
            // Some views are only checked for presence and are not passed into the binding.
            ViewBindings.findChildViewById<ConstraintLayout>(view, missingId) ?: break@bindViews
            missingId = R.id.cv_edit_sleep
            val cvEditSleep = ViewBindings.findChildViewById<CardView>(view, missingId) ?: break@bindViews
            missingId = R.id.cv_fan_speed
            val cvFanSpeed = ViewBindings.findChildViewById<CardView>(view, missingId) ?: break@bindViews
            missingId = R.id.cv_mode
            val cvMode = ViewBindings.findChildViewById<CardView>(view, missingId) ?: break@bindViews
            missingId = R.id.cv_temperature
            val cvTemperature = ViewBindings.findChildViewById<CardView>(view, missingId) ?: break@bindViews
            missingId = R.id.et_end_time
            val etEndTime = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: break@bindViews
            missingId = R.id.et_start_time
            val etStartTime = ViewBindings.findChildViewById<TextInputEditText>(view, missingId) ?: break@bindViews
            missingId = R.id.horizontal_line
            ViewBindings.findChildViewById<View>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_ac_mode
            val ivAcMode = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_edit_sleep_mode
            ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_fan_speed
            val ivFanSpeed = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_info_btn_fan_speed
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_info_btn_mode
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_info_btn_temperature
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_info_sleep
            val ivInfoSleep = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.iv_temperature
            ViewBindings.findChildViewById<ImageView>(view, missingId) ?: break@bindViews
            missingId = R.id.rv_schedule_for
            val rvScheduleFor = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: break@bindViews
            missingId = R.id.sw_all_day
            val swAllDay = ViewBindings.findChildViewById<SwitchCompat>(view, missingId) ?: break@bindViews
            missingId = R.id.til_end_time
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: break@bindViews
            missingId = R.id.til_start_time
            ViewBindings.findChildViewById<TextInputLayout>(view, missingId) ?: break@bindViews
            missingId = R.id.top_border
            ViewBindings.findChildViewById<View>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_ac_settings
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_all_day
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_fan_speed
            val tvFanSpeed = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_fan_speed_heading
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_max_temp_label
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_mode
            val tvMode = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_mode_heading
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_next_day
            val tvNextDay = ViewBindings.findChildViewById<TextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_scheduled_for
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_select_time_label
            val tvSelectTimeLabel = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_sleep_mode_temp
            val tvSleepModeTemp = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_temperature
            val tvTemperature = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews
            missingId = R.id.tv_temperature_heading
            ViewBindings.findChildViewById<AppCompatTextView>(view, missingId) ?: break@bindViews

            // Assumes the inflated root is a ConstraintLayout; any other root type makes this cast
            // throw ClassCastException.
            val root = view as ConstraintLayout
            binding = CreateScheduleBinding(
                root, btnCreate, cbSleepMode, cgModeAndFanSpeed,
                cgSleepMode, cvEditSleep, cvFanSpeed, cvMode, cvTemperature,
                etEndTime, etStartTime, ivAcMode, ivFanSpeed, ivInfoSleep, rvScheduleFor,
                swAllDay, tvFanSpeed, tvMode, tvNextDay, tvSelectTimeLabel,
                tvSleepModeTemp, tvTemperature
            )
            return root
        } while (false)
        // missingId still holds the id of the lookup that failed, so the message names that exact
        // view.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every list marks its first item as checked, so a new schedule starts as cool mode, auto
        // fan and the first temperature.
        modeOptions = arrayListOf(
            BottomSheetSelectionItem(0, title = getString(R.string.cool), checked = true),
            BottomSheetSelectionItem(1, title = getString(R.string.fan)),
            BottomSheetSelectionItem(2, title = getString(R.string.auto)),
            BottomSheetSelectionItem(3, title = getString(R.string.dry))
        )
        // Passing false makes buildTemperatureItems ignore the empty list and use 18..30.
        temperatureOptions = buildTemperatureItems(emptyList(), false)
        fanSpeedOptions = arrayListOf(
            BottomSheetSelectionItem(0, title = getString(R.string.auto), checked = true),
            BottomSheetSelectionItem(1, title = getString(R.string.low)),
            BottomSheetSelectionItem(2, title = getString(R.string.medium)),
            BottomSheetSelectionItem(3, title = getString(R.string.high))
        )
        // notifyDataSetChanged is called here before the adapter is attached to the RecyclerView
        // below.
        val weekdays = resources.getStringArray(R.array.schedule_weekdays).toList()
        scheduleForAdapter.days = ArrayList(weekdays.mapIndexed { index, day -> ScheduledDays(index, day) })
        scheduleForAdapter.notifyDataSetChanged()

        scheduleForAdapter.also {
            binding.rvScheduleFor.adapter = it
            // Seven columns put a full week on one row.
            binding.rvScheduleFor.layoutManager = GridLayoutManager(binding.rvScheduleFor.context, 7)
        }

        scheduleForAdapter.onDayClickListener = ScheduleToggleHandler(this)

        // The three collectors run independently on the fragment's lifecycle scope, so
        // currentStatus, startTimes and endTimes may still be null when the form is first used.
        lifecycleScope.launch {
            dashboardViewModel.dashboardStateView.collect { currentStatus = it }
        }
        lifecycleScope.launch {
            CreateScheduleStatusCollector(this@StabilizerCreateScheduleFragment).collect()
        }
        lifecycleScope.launch {
            dashboardViewModel.dashboardStateView.collect { data ->
                startTimes = data.scheduleSetting?.split(",")
                endTimes = data.scheduledDay?.split(",")
            }
        }

        // For this tariff case the mode/fan group is hidden and the temperature choices come from
        // the device's remoteControl status instead of the fixed range.
        if (dashboardViewModel.hasNonTxTariff()) {
            val stabilizerStatus = dashboardViewModel.dashboardStateView.value.remoteControl
            if (dashboardViewModel.hasNonTxTariff()) {
                binding.cgModeAndFanSpeed.visibility = View.GONE
            } else {
                binding.cgModeAndFanSpeed.visibility = View.VISIBLE
            }
            // Counts the comma-separated values after the first ':'; for example "X:20,21,22"
            // gives 3, and fewer than 14 hides the sleep-mode group.
            val temperatureCount = stabilizerStatus?.substringAfter(":")?.split(",")?.size
            if (temperatureCount != null) {
                if (dashboardViewModel.hasNonTxTariff() && temperatureCount < 14) {
                    binding.cgSleepMode.visibility = View.GONE
                } else {
                    binding.cgSleepMode.visibility = View.VISIBLE
                }
            }

            val statusFormat = dashboardViewModel.dashboardStateView.value.remoteControl
            if (statusFormat != null) {
                // The values after ':' become the temperature list, whose first entry is checked
                // and shown below.
                val statusFormatList =
                    StabilizerDashboardViewModel.parseCommaList(statusFormat.substringAfter(":"))
                if (dashboardViewModel.hasNonTxTariff()) {
                    temperatureOptions = buildTemperatureItems(statusFormatList, true)
                }
            }

            if (!temperatureOptions.isNullOrEmpty()) {
                binding.tvTemperature.text = temperatureOptions?.get(0)?.title
            }
        }

        // Pre-fill the form when an existing schedule is edited
        if (arguments?.getString("schedules") != null && arguments?.getString("scheduled_days") != null) {
            schedules = arguments?.getString("schedules")!!
            scheduledDays = arguments?.getString("scheduled_days")!!
            isEditMode = arguments?.getBoolean("schedule_edit")!!
            setToolbarTitle(getString(R.string.edit_schedule))
            // Both raw strings need their full layout (16 and 10 characters) before any fixed
            // position is read.
            if (schedules.length >= 16 && scheduledDays.length >= 10) {
                binding.btnCreate.setText(getString(R.string.update))
                // Characters 2-5 are read as 24-hour time; for "0107302215241010" start "07:30"
                // becomes "7:30 AM" and end "22:15" becomes "10:15 PM", and an unparsable time
                // falls back to "00:00".
                startTimeText =
                    "${schedules.substring(2, 4)}:${schedules.substring(4, 6)}".let {
                        try {
                            val inputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                            val outputFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                            outputFormat.format(inputFormat.parse(it)!!)
                        } catch (exception: Exception) {
                            "00:00"
                        }
                    }

                endTimeText =
                    "${schedules.substring(6, 8)}:${schedules.substring(8, 10)}"
                        .let {
                            try {
                                val inputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                                val outputFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                outputFormat.format(inputFormat.parse(it)!!)
                            } catch (_: Exception) {
                                "00:00"
                            }
                        }

                // For "0211100001" the flags are "1110000", giving Mon, Tue and Wed.
                val selectedDaysText = scheduledDays.substring(2, 9)
                val allDay = selectedDaysText.all { it == '1' }
                if (allDay) {
                    selectedDays.add(getString(R.string.everyday))
                } else {
                    val daysList = listOf(
                        getString(R.string.mon),
                        getString(R.string.tue),
                        getString(R.string.wed),
                        getString(R.string.thu),
                        getString(R.string.fri),
                        getString(R.string.sat),
                        getString(R.string.sun)
                    )
                    // Flag position i maps to daysList[i - 2], so position 2 is Monday and
                    // position 8 is Sunday.
                    for (i in 2..8) {
                        if (scheduledDays[i] == '1') {
                            selectedDays.add(daysList[i - 2])
                        }
                    }
                }

                // In this call checkTimeOrder gets null instead of a view, and its Boolean result
                // decides whether the next-day hint is shown.
                binding.tvNextDay.visibility =
                    if (dashboardViewModel.checkTimeOrder(
                            startTimeText,
                            endTimeText,
                            null
                        )
                    ) View.VISIBLE else View.GONE
            }
            // The "everyday" entry maps to null and is dropped, so an all-day schedule gives no
            // indices here and is selected later through the all-day switch.
            val indices = selectedDays.mapNotNull { day ->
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
            }
            // All seven days are selected in one call; otherwise only the listed indices are.
            if (indices.size == 7) {
                scheduleForAdapter.setAllSelected(true)
            } else {
                scheduleForAdapter.selectDays(ArrayList<Number>(indices))
            }

            binding.etStartTime.setText(startTimeText)
            binding.etEndTime.setText(endTimeText)
            val scheduleStatus = schedules
            // The mode digit at position 13 is parsed and used as an index into modeOptions; a
            // non-digit throws NumberFormatException and a digit above 3 is out of range.
            modeOptions!!.forEach {
                it.checked =
                    modeOptions!![Integer.parseInt(scheduleStatus[13].toString())].id == it.id
            }
            binding.ivAcMode.setImageResource(modeIconRes(scheduleStatus[13]))
            binding.tvMode.text = acModeName(scheduleStatus[13], requireContext())

            // Fan speed and temperature are decoded only for cool mode ('0'); the other modes show
            // placeholders through updateSummaryViews(true).
            if (scheduleStatus[13] == '0') {
                fanSpeedOptions!!.forEach {
                    val isFanSelected =
                        it.id == fanSpeedOptions!![Integer.parseInt(scheduleStatus[14].toString())].id
                    it.checked = isFanSelected
                }
                binding.ivFanSpeed.setImageResource(fanSpeedIconRes(scheduleStatus[14]))
                binding.tvFanSpeed.text = fanSpeedName(scheduleStatus[14], requireContext())
                // Positions 10-11 hold the two-digit temperature, and the option whose title
                // formats to the same value is checked.
                val temperature = schedules.substring(10, 12)
                temperatureOptions!!.forEach {
                    it.checked =
                        it.title == getString(R.string.temperature_placeholder, temperature)
                }
                binding.tvTemperature.text = getString(R.string.degree_celcisus, temperature)
            } else {
                updateSummaryViews(true)
            }
            // Position 15 is the sleep flag.
            binding.cbSleepMode.isChecked = schedules[15] == '1'
            val selectedDaysText = scheduledDays.substring(2, 9)
            val allDay = selectedDaysText.all { it == '1' }
            // The switch mirrors whether all seven day flags are '1'.
            binding.swAllDay.isChecked = allDay
            if (binding.swAllDay.isChecked) {
                scheduleForAdapter.setAllSelected(true)
            }
        } else {
            setToolbarTitle(getString(R.string.create_schedule))
        }

        // The label shows the device's time zone from deviceInfo, which may be null.
        binding.tvSelectTimeLabel.text =
            getString(R.string.select_time_ist, dashboardViewModel.deviceInfo?.timeZone)

        // Sets isSelected, not isChecked, from the adapter's state.
        binding.swAllDay.isSelected = scheduleForAdapter.isAllSelected()

        binding.btnCreate.setOnClickListener(this)
        binding.cvTemperature.setOnClickListener(this)
        binding.cvFanSpeed.setOnClickListener(this)
        binding.cvMode.setOnClickListener(this)
        binding.etStartTime.setOnClickListener(this)
        binding.etEndTime.setOnClickListener(this)
        binding.cvEditSleep.setOnClickListener(this)
        binding.ivInfoSleep.setOnClickListener(this)
        binding.swAllDay.setOnCheckedChangeListener(ModeSwitchListener(this, 4))
    }

    final override fun onClick(view: View) {
        when (view) {
            // Each selection branch puts the title and items into the activity-scoped
            // choiceViewModel, then attaches a handler and shows the shared bottom sheet.
            binding.cvMode -> {
                choiceViewModel.filterText = getString(R.string.choose_a_mode)
                choiceViewModel.items = modeOptions!!
                bottomSheetFragment.onItemSelected = ModeSelectionListener(this)
                bottomSheetFragment.show(childFragmentManager, null)
            }

            binding.cvTemperature -> {
                // Temperature and fan speed can be picked only while the mode label reads the cool
                // string; any other mode shows an alert instead.
                if (binding.tvMode.text.toString() == getString(R.string.cool)) {
                    choiceViewModel.filterText = getString(R.string.choose_a_temperature)
                    choiceViewModel.items = temperatureOptions!!
                    bottomSheetFragment.onItemSelected = TemperatureSelectionListener(this)
                    bottomSheetFragment.show(childFragmentManager, null)
                } else {
                    showSnackbar(getString(R.string.temperature_set_alert_in_cool_mode))
                }
            }

            binding.ivInfoSleep -> {
                // Headings and descriptions are zipped pairwise into Info entries, replacing
                // whatever the shared product list held.
                val items = listOf(
                    getString(R.string.what_it_does),
                    getString(R.string.when_to_use)
                )
                val descriptionList = arrayListOf(
                    getString(R.string.info_stabilizer_sleep_mode),
                    getString(R.string.info_stabilizer_sleep_mode_use)
                )
                val headerText = getString(R.string.sleep_mode).uppercase()
                infoViewModel.searchText = headerText
                infoViewModel.productList.clear()
                infoViewModel.productList.addAll(items.zip(descriptionList) { heading, text -> Info(heading, text) })
                infoBottomSheetFragment.show(childFragmentManager, null)
            }

            binding.cvFanSpeed -> {
                if (binding.tvMode.text.toString() == getString(R.string.cool)) {
                    choiceViewModel.filterText = getString(R.string.choose_a_fan_speed)
                    choiceViewModel.items = fanSpeedOptions!!
                    bottomSheetFragment.onItemSelected = ScheduleOptionSelectedHandler(this)
                    bottomSheetFragment.show(childFragmentManager, null)
                } else {
                    showSnackbar(getString(R.string.fan_speed_set_alert_in_cool_mode))
                }
            }

            binding.etStartTime -> {
                showTimePicker(binding.etStartTime)
            }

            binding.etEndTime -> {
                showTimePicker(binding.etEndTime)
            }

            binding.btnCreate -> {
                val startTime = binding.etStartTime.text.toString()
                val endTime = binding.etEndTime.text.toString()
                val tempText = binding.tvTemperature.text.toString()

                // Checks run in a fixed order and only the first failure shows a snackbar: missing
                // start time, missing end time, overlap, sleep temperature, then no days selected.
                var allValid = true

                if (startTime.isEmpty()) {
                    showSnackbar(getString(R.string.please_select_a_valid_start_time))
                    allValid = false
                } else if (endTime.isEmpty()) {
                    showSnackbar(getString(R.string.please_select_a_valid_end_time))
                    allValid = false
                } else {
                    // The overlap check is skipped until the state collector has split both lists
                    // and startTimes holds at least one entry.
                    if (startTimes != null && endTimes != null) {
                        if (startTimes!!.isNotEmpty() && dashboardViewModel.isScheduleOverlapping(
                                startTimes!!,
                                endTimes,
                                startTime,
                                endTime,
                                scheduleForAdapter.getSelectedDayIds().let { selectedIndices ->
                                    val dayBits = IntArray(7) { 0 }
                                    // Builds a seven-character day mask; selected ids [0, 2, 6]
                                    // give "1010001", and ids outside 0..6 are ignored.
                                    selectedIndices.forEach {
                                        if (it in 0..6) dayBits[it] = 1
                                    }
                                    dayBits.joinToString("")
                                },
                                isEditMode,
                                schedules
                            )
                        ) {
                            allValid = false
                            showSnackbar(getString(R.string.duplicate_schedule_error))
                        }
                    }

                    if (allValid && binding.cbSleepMode.isChecked) {
                        val temperature = parseTemperature(tempText)
                        // With no dashboard state yet, 30 is used as the current temperature;
                        // sleep mode then needs a chosen temperature below it, so 24 passes and 30
                        // fails.
                        val currentTemperature = currentStatus?.temperature ?: 30
                        if (temperature >= currentTemperature) {
                            allValid = false
                            showSnackbar(getString(R.string.sleep_mode_temperature_validation))
                        }
                    }

                    // Day selection is checked last and only when everything before it passed.
                    if (allValid) {
                        if (!scheduleForAdapter.hasSelection()) {
                            allValid = false
                            showSnackbar(getString(R.string.please_choose_a_valid_weekdays))
                        }
                    }
                }
                // sendSchedule runs only when every check passed.
                if (allValid) {
                    sendSchedule()
                }
            }

            binding.cvEditSleep -> {
                choiceViewModel.filterText = getString(R.string.choose_a_temperature)
                val currentTemperature = currentStatus?.temperature
                // Offers 24..30 as indices 0..6 and checks the one equal to the current
                // temperature, so 26 checks index 2; when the temperature is unknown, nothing is
                // checked.
                choiceViewModel.items = ArrayList((24..30).toList().mapIndexed { index, value ->
                    BottomSheetSelectionItem(
                        index,
                        title = getString(R.string.temperature_placeholder, value.toString()),
                        checked = value == currentTemperature
                    )
                })
                bottomSheetFragment.onItemSelected = ScheduleSaveHandler(this)
                bottomSheetFragment.show(childFragmentManager, null)
            }
        }
    }

    /**
     * With true, the temperature and fan labels show "---"; with false, both lists are reset so
     * their first item is checked and shown, which needs non-empty lists.
     */
    fun updateSummaryViews(isNotConnected: Boolean) {
        if (isNotConnected) {
            binding.tvTemperature.text = "---"
            binding.tvFanSpeed.text = "---"
            binding.ivFanSpeed.setImageResource(R.drawable.ic_fan_speed_auto)
        } else {
            binding.tvTemperature.text = temperatureOptions!![0].title
            binding.tvFanSpeed.text = fanSpeedOptions!![0].title
            binding.ivFanSpeed.setImageResource(R.drawable.ic_fan_speed_auto)

            fanSpeedOptions!!.forEach {
                it.checked = fanSpeedOptions!![0].id == it.id
            }
            temperatureOptions!!.forEach {
                it.checked = temperatureOptions!![0].id == it.id
            }
        }
    }

    open fun sendSchedule() {
        val scheduleIndex: String
        val daysIndex: String
        // Editing keeps the slot index from the existing strings; a new schedule derives it from
        // how many entries the device already reports.
        if (isEditMode) {
            scheduleIndex = schedules.substring(0, 2)
            daysIndex = scheduledDays.substring(0, 2)
        } else {
            scheduleIndex = indexFor(startTimes)
            daysIndex = indexFor(endTimes)
        }
        // The start and end times are turned into digit form and appended in the same order the
        // edit path reads back at positions 2-9.
        val startTime = TimeFormat.toHourMinuteDigits(binding.etStartTime.text.toString())
        val endTime = TimeFormat.toHourMinuteDigits(binding.etEndTime.text.toString())
        val modeText = binding.tvMode.text.toString()
        // Mode is recovered from the label text; a label matching no known mode string is sent as
        // cool ('0').
        val modeCode = when (modeText) {
            requireContext().getString(R.string.cool) -> '0'
            requireContext().getString(R.string.fan) -> '1'
            requireContext().getString(R.string.auto) -> '2'
            requireContext().getString(R.string.dry) -> '3'
            else -> '0'
        }

        // Temperature and fan speed are only sent in cool mode
        val (temperature, fanSpeedCode) = if (modeCode == '0') {
            val fanSpeed = when (binding.tvFanSpeed.text.toString()) {
                requireContext().getString(R.string.auto) -> '0'
                requireContext().getString(R.string.low) -> '1'
                requireContext().getString(R.string.medium) -> '2'
                requireContext().getString(R.string.high) -> '3'
                else -> '0'
            }
            Pair(parseTemperature(binding.tvTemperature.text.toString()), fanSpeed)
        } else {
            // Outside cool mode, temperature 18 and auto fan ('0') are always sent.
            Pair(18, '0')
        }

        val sleepCode = if (binding.cbSleepMode.isChecked) '1' else '0'
        // For index "01", times 0730 and 2215, 24 °, cool, low fan and no sleep this yields
        // "0107302215241010"; the literal "1" sits at position 12.
        val schedule = scheduleIndex + startTime + endTime + temperature + "1" + modeCode + fanSpeedCode + sleepCode

        // Same seven-flag mask as the overlap check, Monday first.
        val daysInt = scheduleForAdapter.getSelectedDayIds().let { selected ->
            IntArray(7) { 0 }.apply {
                selected.forEach { if (it in 0..6) this[it] = 1 }
            }.joinToString("")
        }

        // Day string is the index, the seven flags and a trailing "1", such as "01" + "1110000" +
        // "1".
        val value = daysIndex + daysInt + "1"

        // The loading state is set before both commands go out together in one list.
        dashboardViewModel.setPageState(LoadState.Loading)
        dashboardViewModel.sendCommandList(
            listOf(
                BleCommand(
                    2008,
                    "VG004:$schedule"
                ),
                BleCommand(
                    2009,
                    "VG030:$value"
                )
            )
        )

        // Runs on a new IO scope rather than lifecycleScope, so it is not cancelled when the
        // fragment goes away.
        CoroutineScope(Dispatchers.IO).launch {
            StabilizerPageResetDelay(dashboardViewModel).run()
        }
    }

    companion object {
        /**
         * Reads the first digits followed by "°c" (case-sensitive) as the temperature; "24°c"
         * gives 24, and text without such a match, like "---", gives 18.
         */
        fun parseTemperature(tempString: String): Int {
            val regex = Regex("(\\d+)°c")
            val match = regex.find(tempString)

            return match?.groupValues?.get(1)?.toIntOrNull() ?: 18
        }

        /**
         * Unknown mode codes fall back to the cool icon.
         */
        fun modeIconRes(char: Char): Int {
            return when (char) {
                '0' -> R.drawable.ic_ac_mode_cool
                '1' -> R.drawable.ic_fan_speed
                '2' -> R.drawable.ic_ac_mode_auto
                '3' -> R.drawable.ic_ac_mode_dry
                else -> R.drawable.ic_ac_mode_cool
            }
        }

        /**
         * Unknown fan codes fall back to the auto icon.
         */
        fun fanSpeedIconRes(char: Char): Int {
            return when (char) {
                '0' -> R.drawable.ic_fan_speed_auto
                '1' -> R.drawable.ic_fan_speed_low
                '2' -> R.drawable.ic_fan_speed_medium
                '3' -> R.drawable.ic_fan_speed_high
                else -> R.drawable.ic_fan_speed_auto
            }
        }

        private fun indexFor(list: List<String>?): String {
            // No list, an empty list or a blank first entry gives "01"; otherwise the next slot
            // after the list, so two entries give "03".
            return when {
                list.isNullOrEmpty() -> "01"
                list[0].trim().isEmpty() -> "01"
                else -> "0${list.size + 1}"
            }
        }
    }

    /**
     * All validation and mode alerts of this screen go through this one snackbar.
     */
    fun showSnackbar(string: String) {
        vgSnackbar.showMessage(message = string)
    }

    fun showTimePicker(editText: TextInputEditText) {
        // Skips showing the picker again while it is already attached.
        if (!timePickerDialog.isAdded) {
            // An existing time is split and preset in the picker together with the device time
            // zone, or an empty zone when none is known.
            if (editText.text.toString().trim().isNotBlank()) {
                val selectedTime = editText.text.toString().trim()
                val (hour, minute, period) = ByteUtils.splitTime(selectedTime)
                timePickerDialog.setSelectedTime(
                    period,
                    hour,
                    minute,
                    dashboardViewModel.deviceInfo?.timeZone ?: ""
                )
            }
            timePickerDialog.show(childFragmentManager, "TimePickerDialog")
            // The callback is attached after show but before the user can pick, writes the time
            // into the given field and then passes both times and the next-day view to
            // checkTimeOrder.
            timePickerDialog.onTimeSelected = { selectedTime ->
                editText.setText(selectedTime)
                dashboardViewModel.checkTimeOrder(
                    binding.etStartTime.text.toString(),
                    binding.etEndTime.text.toString(),
                    binding.tvNextDay
                )
            }
        }
    }

    /**
     * The range holds temperature values, not indices; each item's id is its position in the
     * range.
     */
    fun buildTemperatureItems(
        tempRange: List<Any>,
        isNewUtility: Boolean
    ): ArrayList<BottomSheetSelectionItem> {
        // tempRange is used only for the new-utility case; otherwise it is ignored and 18..30
        // gives 13 items.
        val range = if (isNewUtility) tempRange else (18..30).toList()
        return ArrayList(range.mapIndexed { index, value ->
            val title = getString(R.string.temperature_placeholder, value.toString())
            // Only the first item starts as checked, which is what updateSummaryViews(false) and
            // the default label depend on.
            val isChecked = (index == 0)
            BottomSheetSelectionItem(index, title = title, checked = isChecked)
        })
    }

    /**
     * Defaults to the activity-scoped instance, so this screen shares dashboard state with the
     * activity and its other fragments.
     */
    open fun getDashboardViewModel(): StabilizerDashboardViewModel = activityDashboardViewModel
}
