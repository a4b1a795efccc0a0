package com.lorriro.smart.view.pump

import app.dashboard2.BaseDashboardViewModel
import time.TimeFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.BleCommand
import app.dashboard2.CreateScheduleCoroutine2
import app.dashboard2.PumpDashboardViewModel
import app.databinding.PumpCreateScheduleBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerFragment
import app.fan.bldc.ModeToggleListener
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.model.ScheduledDays
import app.pump.PumpDashboardData
import app.settings.ui.SelectionBottomSheet
import app.state.LoadState
import app.ui.adapter.ScheduleDayAdapter
import app.util.ByteUtils
import app.viewmodel.ProfileFormViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pump.MaxWaterLevelPopupCoroutine
import pump.MinWaterLevelPopupCoroutine
import pump.PumpCreateBaseFragment
import pump.PumpScheduleStateCollector
import pump.ScheduleStateCollector
import pump.ScheduleSwitchUpdater
import pump.SecondWaterLevelTextObserver
import pump.WaterLevelTextObserver

open class PumpCreateScheduleFragment : PumpCreateBaseFragment(), View.OnClickListener {
    lateinit var binding: PumpCreateScheduleBinding
    lateinit var scheduleForAdapter: ScheduleDayAdapter
    lateinit var vgDialog: MessageDialog
    lateinit var bottomSheetFragment: SelectionBottomSheet

    private val waterLevelViewModel: ProfileFormViewModel by activityViewModels()

    var dialogHelper: PumpDashboardData? = null
    lateinit var dashboardViewModel: PumpDashboardViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from the activity-scoped delegate, so this fragment works on the same dashboard
        // model instance as its activity.
        dashboardViewModel = dashboardViewModelProvider
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_pump_create_schedule, container, false)

        // Every child of the layout is required; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        requireChild<Barrier>(R.id.barrier)
        val btnCreate = requireChild<Button>(R.id.btn_create)
        requireChild<ConstraintLayout>(R.id.cl_heading)
        requireChild<CardView>(R.id.cv_max_level)
        requireChild<CardView>(R.id.cv_min_level)
        val etEndTime = requireChild<TextInputEditText>(R.id.et_end_time)
        val etStartTime = requireChild<TextInputEditText>(R.id.et_start_time)
        requireChild<Guideline>(R.id.guideline)
        requireChild<View>(R.id.horizontal_divider)
        requireChild<ImageView>(R.id.iv_pump)
        val rvScheduleFor = requireChild<RecyclerView>(R.id.rv_schedule_for)
        val swAllDay = requireChild<SwitchCompat>(R.id.sw_all_day)
        requireChild<TextInputLayout>(R.id.til_end_time)
        requireChild<TextInputLayout>(R.id.til_start_time)
        requireChild<View>(R.id.top_border)
        requireChild<AppCompatTextView>(R.id.tv_all_day)
        val tvMaxLevel = requireChild<AppCompatTextView>(R.id.tv_max_level)
        requireChild<AppCompatTextView>(R.id.tv_max_level_label)
        val tvMinLevel = requireChild<AppCompatTextView>(R.id.tv_min_level)
        requireChild<AppCompatTextView>(R.id.tv_min_level_label)
        val tvModelName = requireChild<AppCompatTextView>(R.id.tv_model_name)
        val tvNextDay = requireChild<TextView>(R.id.tv_next_day)
        val tvPumpName = requireChild<AppCompatTextView>(R.id.tv_pump_name)
        requireChild<AppCompatTextView>(R.id.tv_scheduled_for)
        val tvSelectTimeLabel = requireChild<MaterialTextView>(R.id.tv_select_time_label)
        requireChild<View>(R.id.view)

        binding = PumpCreateScheduleBinding(
            view as ConstraintLayout,
            btnCreate,
            etEndTime,
            etStartTime,
            rvScheduleFor,
            swAllDay,
            tvMaxLevel,
            tvMinLevel,
            tvModelName,
            tvNextDay,
            tvPumpName,
            tvSelectTimeLabel
        )
        return binding.root
    }

    lateinit var timePickerDialog: TimePickerFragment

    //startTime,endTime
    var scheduledStarts: MutableList<String> = ArrayList()

    var scheduledEnds: MutableList<String> = ArrayList()

    lateinit var vgSnackbar: SnackbarDialog


    private var scheduleSettings = ""
    private var scheduledDays = ""
    private var displayStartTime = ""
    private var displayEndTime = ""
    var editMode = false

    private fun isEdit2():Boolean{
            // Edit mode applies when either argument string is non-empty or the edit flag is set.
            if(scheduleSettings.length != 0 || scheduledDays.length != 0 || editMode){
                return true
            }
        return false
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A day's id is its position in schedule_weekdays. These ids index daysArray when building
        // the command.
        scheduleForAdapter.days = resources.getStringArray(R.array.schedule_weekdays).toList()
            .mapIndexed { index, day -> ScheduledDays(index, day) }.toMutableList()
        scheduleForAdapter.notifyDataSetChanged()
        binding.rvScheduleFor.apply {
            adapter = this@PumpCreateScheduleFragment.scheduleForAdapter
            // Seven columns put all weekdays on one row.
            layoutManager = GridLayoutManager(context, 7)
        }
        scheduleForAdapter.onDayClickListener = ScheduleSwitchUpdater(this)

        lifecycleScope.launch {
            PumpScheduleStateCollector(this@PumpCreateScheduleFragment).collectState()
        }
        lifecycleScope.launch {
            ScheduleStateCollector(this@PumpCreateScheduleFragment).collect()
        }

        // Values are taken from the arguments only when both strings are present. Otherwise all
        // three keep their empty or false defaults.
        if (arguments != null && arguments?.getString("schedules") != null && arguments?.getString("scheduled_days") != null) {
            scheduleSettings = arguments?.getString("schedules") ?: ""
            scheduledDays = arguments?.getString("scheduled_days") ?: ""
            editMode = arguments?.getBoolean("schedule_edit") ?: false

        }
        binding.swAllDay.isSelected = scheduleForAdapter.isAllSelected()
        //OnClick event
        binding.etEndTime.setOnClickListener(this)
        binding.btnCreate.setOnClickListener(this)
        binding.tvMinLevel.setOnClickListener(this)
        binding.tvMaxLevel.setOnClickListener(this)
        binding.etStartTime.setOnClickListener(this)

        binding.swAllDay.setOnCheckedChangeListener(ModeToggleListener(mode = 2, host = this))

        binding.tvPumpName.text = dashboardViewModel.deviceInfo?.productNickName
        binding.tvModelName.text = dashboardViewModel.deviceInfo?.productName
        binding.tvSelectTimeLabel.text = getString(R.string.select_time_ist, dashboardViewModel.deviceInfo?.timeZoneCode)

        if(isEdit2()){
            //here need to show values in UI
            if(scheduleSettings.length >= 16 && scheduledDays.length >= 10){
                binding.btnCreate.text = getString(R.string.update)
                // The edit string is read by position: chars 0-1 slot id, 2-5 start as HHmm, 6-9
                // end as HHmm, 10 min level digit, 11 max level digit. The length check above
                // guarantees these indices exist. Both level chars must be digits.
                minLevel = scheduleSettings.getOrElse(10) { ' ' }.digitToInt()
                maxLevel = scheduleSettings.getOrElse(11) { ' ' }.digitToInt()
                val startTime = buildString{
                    append(scheduleSettings.substring(2, 4))
                    append(":")
                    append(scheduleSettings.substring(4, 6))
                }

               // Converts 24-hour "HH:mm" to 12-hour text. For example, "18:30" becomes "6:30 PM".
               // If parsing fails, the field shows "00:00".
               val displayStartTime =  try {
                    val sdf = java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH)
                    val date = sdf.parse(startTime)
                    val amPmFormat = java.text.SimpleDateFormat("h:mm a", java.util.Locale.ENGLISH)
                    amPmFormat.format(date)
                } catch (e: Exception) {
                    "00:00"
                }
                val endTime = buildString{
                    append(scheduleSettings.substring(6, 8))
                    append(":")
                    append(scheduleSettings.substring(8, 10))
                }
                val displayEndTime = try {
                    val sdf = java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH)
                    val date = sdf.parse(endTime)
                    val amPmFormat = java.text.SimpleDateFormat("h:mm a", java.util.Locale.ENGLISH)
                    amPmFormat.format(date)
                } catch (e: Exception) {
                    "00:00"
                }
                // Chars 2-8 of scheduledDays are one flag per day, Monday first. For example,
                // "1010001" is Mon, Wed and Sun.
                val dayList = scheduledDays.substring(2, 9) // '1010001'
                val allSelected = dayList.all { it == '1' }

                if (allSelected) {
                    selectedDayNames.add(getString(R.string.everyday))
                } else {
                    val dayAbbreviations = listOf(
                        getString(R.string.mon),
                        getString(R.string.tue),
                        getString(R.string.wed),
                        getString(R.string.thu),
                        getString(R.string.fri),
                        getString(R.string.sat),
                        getString(R.string.sun)
                    )
                    // Index i maps to dayAbbreviations[i - 2], so 2 is Mon and 8 is Sun.
                    for (i in 2..8) {
                        if (scheduledDays[i] == '1') {
                            selectedDayNames.add(dayAbbreviations[i - 2])
                        }
                    }
                }
                // Only weekday names map to an index. When "Everyday" was added instead, this list
                // is empty, and the all-day switch below restores the full selection.
                val selectedIndices = selectedDayNames.mapNotNull {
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
                }
                if (selectedIndices.size == 7) {
                    scheduleForAdapter.setAllSelected(true)
                } else {
                    scheduleForAdapter.selectDays(ArrayList(selectedIndices))
                }

                val dates = scheduledDays.substring(2, 9) // "1010001"
                val isAllDaysSelected = dates.all { it == '1' }

                // Now set the switch state based on that
                binding.swAllDay.isChecked = isAllDaysSelected

                // This is needed for the all-days case, because selectedIndices was empty and
                // selectDays selected nothing.
                if (binding.swAllDay.isChecked){
                    scheduleForAdapter.setAllSelected(true)
                }
                // The local vals shadow the fields of the same name, so the fields are written
                // explicitly. The setText calls below read the fields.
                this@PumpCreateScheduleFragment.displayStartTime = displayStartTime
                this@PumpCreateScheduleFragment.displayEndTime = displayEndTime
            }
        }else {
            displayStartTime = ""
            displayEndTime = ""
        }
        //set start time and end time
        binding.etStartTime.setText(displayStartTime)
        binding.etEndTime.setText(displayEndTime)

        // The min list is bounded by the current max percentage and the max list by the current
        // min, so each list offers only levels that keep min below max.
        val previousMinLevel = dashboardViewModel.percentFromLevel(maxLevel)
        val previousMaxLevel = dashboardViewModel.percentFromLevel(minLevel)

        buildMinLevelItems(
            previousMinLevel
        )
        buildMaxLevelItems(
            previousMaxLevel
        )

        // minLevelItem and maxLevelItem are set only inside the build calls above, when the stored
        // level appears in the filtered list. The cast needs that match.
        binding.tvMinLevel.text = getString(R.string.water_level_percentage,minLevelItem?.value as Int)
        binding.tvMaxLevel.text = getString(R.string.water_level_percentage,maxLevelItem?.value as Int)
        // This is evaluated once for the loaded times. Each picker selection evaluates it again
        // and passes tvNextDay to update it.
        binding.tvNextDay.visibility = if (dashboardViewModel.checkTimeOrder(displayStartTime,displayEndTime,null)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        setToolbarTitle(if(isEdit2()) getString(R.string.edit_schedule) else getString(R.string.create_schedule))
    }

    override fun onClick(view: View) {
        when (view) {
            binding.etStartTime -> showTimePicker(binding.etStartTime)
            binding.etEndTime -> showTimePicker(binding.etEndTime)
            binding.tvMinLevel -> {
                if (!isTooSoon()) {

                    lifecycleScope.launch {
                        MinWaterLevelPopupCoroutine(this@PumpCreateScheduleFragment)
                    }
                    waterLevelViewModel.filterText = getString(R.string.choose_a_water_level)
                    // The list is rebuilt on every open, so it reflects a max changed since the
                    // last open. The build also refreshes minLevelItem.
                    waterLevelViewModel.items =
                        buildMinLevelItems(dashboardViewModel.percentFromLevel(maxLevel))
                    bottomSheetFragment.onItemSelected = SecondWaterLevelTextObserver(this)
                    bottomSheetFragment.show(parentFragmentManager, null)
                }
            }

            binding.tvMaxLevel -> {
                if (!isTooSoon()) {
                    lifecycleScope.launch {
                        MaxWaterLevelPopupCoroutine(this@PumpCreateScheduleFragment)
                    }

                    waterLevelViewModel.filterText = getString(R.string.choose_a_water_level)
                    // The list is rebuilt on every open, bounded by the current min. The build
                    // also refreshes maxLevelItem.
                    waterLevelViewModel.items =
                        buildMaxLevelItems(dashboardViewModel.percentFromLevel(minLevel))
                    bottomSheetFragment.onItemSelected = WaterLevelTextObserver(this)
                    bottomSheetFragment.show(parentFragmentManager, null)
                }
            }

            binding.btnCreate -> {
                if (!isTooSoon()) {
                    var validConfig = false
                    val startTime = binding.etStartTime.text.toString()
                    val endTime = binding.etEndTime.text.toString()
                    when {
                        startTime.isEmpty() -> {
                            showSnackbar(getString(R.string.please_select_a_valid_start_time))
                        }

                        endTime.isEmpty() -> {
                            showSnackbar(getString(R.string.please_select_a_valid_end_time))
                        }

                        else -> {
                            // Overlap is checked only when existing schedules are present. Without
                            // them, only a weekday selection is required.
                            if (scheduledStarts.isNotEmpty() && scheduledEnds.isNotEmpty()) {
                                val selectedDayIds = scheduleForAdapter.getSelectedDayIds()

                                // Builds a seven-char 0/1 string indexed by day id 0-6, and ids
                                // outside that range are ignored. For example, ids 0, 2 and 6 give
                                // "1010001".
                                val daysArray = IntArray(7) { 0 }
                                for (dayId in selectedDayIds) {
                                    val day = dayId.toInt()
                                    if (day in 0..6) {
                                        daysArray[day] = 1
                                    }
                                }
                                val days = daysArray.joinToString("")
                                // editMode and scheduleSettings are passed along with the new
                                // times and days.
                                if (dashboardViewModel.isScheduleOverlapping(
                                        scheduledStarts,
                                        scheduledEnds,
                                        startTime,
                                        endTime,
                                        days,
                                        editMode,
                                        scheduleSettings
                                    )
                                ) {
                                    showSnackbar(getString(R.string.duplicate_schedule_error))
                                } else if(!scheduleForAdapter.hasSelection()){
                                    showSnackbar(getString(R.string.please_choose_a_valid_weekdays))
                                }
                                else {
                                    validConfig = true
                                }
                            }else if(!scheduleForAdapter.hasSelection()){
                                showSnackbar(getString(R.string.please_choose_a_valid_weekdays))
                            }
                            else {
                                validConfig = true
                            }
                            if (validConfig) {
                                submitSchedule()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showTimePicker(editText: TextInputEditText) {
        if (timePickerDialog.isAdded) {
            return
        }
        // The picker is prefilled only when the field already has text. The split parts are passed
        // third, first, second.
        if (editText.text.toString().trim().isNotBlank()) {
            val time = ByteUtils.splitTime(editText.text.toString().trim())
            timePickerDialog.setSelectedTime(time.third, time.first, time.second,dashboardViewModel.deviceInfo?.timeZoneCode ?: "")
        }
        timePickerDialog.show(parentFragmentManager, "TimePickerDialog")
        // Every selection rewrites the field it was opened for and then rechecks the order of both
        // times.
        timePickerDialog.onTimeSelected = { selectedTime ->
            editText.setText(selectedTime)
            val startTime = binding.etStartTime.text.toString()
            val endTime = binding.etEndTime.text.toString()
            dashboardViewModel.checkTimeOrder(startTime,endTime,binding.tvNextDay)
        }
    }


    companion object {
        const val NO_FLAG = 0x00
    }

    open val dashboardViewModelProvider: PumpDashboardViewModel by activityViewModels()
    private val selectedDayNames = ArrayList<String>()

    var minLevelItem: BottomSheetSelectionItem? = null
    var maxLevelItem: BottomSheetSelectionItem? = null
    /**
     * These defaults are used in create mode. Both are level values passed through
     * percentFromLevel, not percentages.
     */
    var minLevel: Int = 1
    var maxLevel: Int = 4


    fun buildMinLevelItems(
        currentMax: Int
    ): ArrayList<BottomSheetSelectionItem> {
        val result = ArrayList<BottomSheetSelectionItem>()
        // Only levels strictly below currentMax are offered. The one matching the stored min is
        // checked.
        resources.getIntArray(R.array.pump_water_levels).forEachIndexed { index, level ->
            if (level < currentMax) {
                val item = BottomSheetSelectionItem(
                    type = index,
                    title = getString(R.string.water_level_percentage, level),
                    value = level
                )
                if(level == dashboardViewModel.percentFromLevel(minLevel)) {
                    item.checked = true
                    minLevelItem = item
                }
                result.add(
                    item
                )
            }
        }
        return result
    }

    fun buildMaxLevelItems(
        currentMin: Int
    ): ArrayList<BottomSheetSelectionItem> {
        val result = ArrayList<BottomSheetSelectionItem>()
        // Only levels strictly above currentMin are offered. The one matching the stored max is
        // checked.
        resources.getIntArray(R.array.pump_water_levels).forEachIndexed { index, level ->
            if (level > currentMin) {
                val item = BottomSheetSelectionItem(
                    type = index,
                    title = getString(R.string.water_level_percentage, level),
                    value = level
                )
                if(level == dashboardViewModel.percentFromLevel(maxLevel)) {
                    item.checked = true
                    maxLevelItem = item
                }
                result.add(
                   item
                )
            }
        }
        return result
    }


    private var lastClickTime = 0L
    private val clickDebounceMs = 2000

    /**
     * One timestamp is shared by the Create button and both level pickers. A click within 2000 ms
     * of the last accepted one is dropped. A dropped click does not move the window.
     */
    private fun isTooSoon(): Boolean {
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime < clickDebounceMs) {
            true
        } else {
            lastClickTime = currentTime
            false
        }
    }

    open fun submitSchedule() {
        var startHex: String
        var endHex: String

        // In edit mode the existing slot ids are reused from the first two chars of each stored
        // string, so the device entry is overwritten. For new entries the id is the count of
        // existing entries plus one, prefixed with "0". For example, two existing starts give
        // "03".
        if (editMode) {
            startHex = scheduleSettings.substring(0, 2)
            endHex = scheduledDays.substring(0, 2)
        } else {
            startHex = if (scheduledStarts.isEmpty()) "01" else "0${(scheduledStarts.size + 1)}"
            endHex = if (scheduledEnds.isEmpty()) "01" else "0${(scheduledEnds.size + 1)}"
        }

        val startTimeHex = if (editMode) {
            TimeFormat.toHourMinuteDigits(
                binding.etStartTime.text
                    .toString()
            )
        } else {
            TimeFormat.toHourMinuteDigits(binding.etStartTime.text.toString())
        }
        val endTimeHex = if (editMode) {
            TimeFormat.toHourMinuteDigits(
                binding.etEndTime.text
                    .toString()
            )
        } else {
            TimeFormat.toHourMinuteDigits(binding.etEndTime.text.toString())
        }

        // Layout is slot id, start time, end time, one min digit, one max digit, then the constant
        // "1000". This is the same layout that the edit path parses back.
        val schedule = startHex + startTimeHex + endTimeHex +
                minLevel.toString() + maxLevel.toString() + "1000"
        val selectedDayIds = scheduleForAdapter.getSelectedDayIds()

        val daysArray = IntArray(7) { 0 }
        for (dayId in selectedDayIds) {
            val day = dayId.toInt()
            if (day in 0..6) {
                daysArray[day] = 1
            }
        }
        val joinToString = daysArray.joinToString("")
        // Day string is slot id, seven day flags Monday first, then "1". For example, "01" +
        // "1010001" + "1" gives "0110100011".
        val scheduledDays = endHex + joinToString + "1"
        // Loading state is set before the commands go out.
        dashboardViewModel.setConnectionStatus(LoadState.Loading)
        Logger2.error("VG", "Create : " + "SCHEDULE_DAYS : VG030:" + scheduledDays)
        Logger2.error("VG", "Create : " + "SET_SCHEDULE_LIST : VG004:" + schedule)
        // Schedule (VG004) is listed before its days (VG030). Both carry the same slot id.
        val cmds = listOf(
            BleCommand(2012, "VG004:$schedule"),
            BleCommand(2013, "VG030:$scheduledDays")
        )
        dashboardViewModel.sendCommandList(cmds)
        // This runs on an IO-dispatcher scope that is not tied to the fragment lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            CreateScheduleCoroutine2(dashboardViewModel).createSchedule()
        }
    }


    /**
     * Shows a Snackbar message.
     */
    private fun showSnackbar(message: String?) {
        vgSnackbar.showMessage(message = message)
    }

}
