/*
 * Builds the screen that creates or edits one timed light schedule for a fan and sends it over
 * Bluetooth as two text commands. onCreateView inflates the layout and fills the binding by hand.
 * onViewCreated loads the colour, mood and weekday lists and, when schedule strings arrive as
 * arguments, decodes them to prefill every control. onClick opens time pickers for the two time
 * fields. On the create button it validates the form, re-encodes the values into a schedule string
 * and a weekday mask, and hands both to the activity-shared dashboard view model. The fields
 * scheduleData, scheduledDays, moodMode and colorCode carry the decoded edit values into that
 * encoding step.
 */
package com.lorriro.smart.view.fan.bldc

import app.ui.adapter.ColorAdapter
import app.ui.adapter.MoodModeAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.BleCommand
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel
import app.databinding.FragmentBldcGladoFanLightCreateScheduleBinding
import app.dialog.SnackbarDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.mode.BldcMoodItem
import bldc.BldcColorItem
import app.fan.bldc.ColorItemSelectedHandler
import app.fan.bldc.HiltGladoLightScheduleFragment
import app.fan.bldc.ScheduleStateCollector
import app.fan.bldc.CreateScheduleCollectState
import app.fan.bldc.moodItemSelectedHandler
import app.dashboard.sheets.ColorPickerBottomSheetFragment
import app.dashboard2.createLedScheduleContinuation
import app.fan.bldc.ModeSwitchListener
import app.state.LoadState
import time.TimeFormat
import app.viewmodel.FormStateViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class BldcGladoFanLightCreateScheduleFragment : HiltGladoLightScheduleFragment(), View.OnClickListener {
    private lateinit var binding: FragmentBldcGladoFanLightCreateScheduleBinding
    /**
     * Activity-scoped, so the activity and any other fragment using activityViewModels share this
     * same instance.
     */
    val scheduleViewModel: FormStateViewModel by activityViewModels()
    private val dashboardViewModelLazy: BldcFanDashboardViewModel by activityViewModels()
    /**
     * Resolves to the lazily created activity-scoped dashboard view model; onCreate copies it into
     * dashboardViewModel.
     */
    override val viewModel: BldcFanDashboardViewModel get() = dashboardViewModelLazy

    @Inject
    lateinit var colorAdapter: ColorAdapter

    @Inject
    lateinit var moodAdapter: MoodModeAdapter

    @Inject
    lateinit var colorGridLayoutManager: GridLayoutManager

    @Inject
    lateinit var moodGridLayoutManager: GridLayoutManager

    /**
     * Exposes the all-days switch through the binding, so it can only be read after onCreateView
     * has run.
     */
    override val allDaysSwitch: SwitchCompat
        get() = binding.swAllDay

    @Inject
    lateinit var timePicker: SnackbarDialog
    /**
     * True only when the "schedule_edit" argument is set; the create button then reuses the
     * schedule numbers from the decoded strings instead of computing new ones.
     */
    var isEditMode = false

    /**
     * Encoded schedule from the "schedules" argument; it stays empty in create mode. It is read
     * as: chars 0-1 the schedule number, 11-13 the intensity, 14 the mood digit, and 15 onward the
     * colour as three 3-digit parts.
     */
    private var scheduleData: String = ""
    /**
     * Encoded weekday string from "scheduled_days": chars 0-1 the schedule number, 2-8 one flag
     * per day from Monday to Sunday, and 9 the trailing "1" written on create.
     */
    private var scheduledDays: String = ""
    private var startTime: String = ""
    private var endTime: String = ""
    /**
     * Colour digits written unchanged into the schedule command; in this class they are only
     * assigned from the decoded schedule.
     */
    var colorCode: String = ""
    /**
     * Colour shown on the custom picker item; it defaults to rgb(255, 59, 48) and is replaced when
     * an edited schedule holds a custom colour.
     */
    var lightColor = Color.rgb(255, 59, 48)
    /**
     * Single mood digit written at position 14 of the schedule string; it defaults to 1.
     */
    var moodMode = 1
    /**
     * Day labels decoded from scheduledDays: either the single everyday label or one label per set
     * day, passed to applyDaySelection.
     */
    private val selectedDayNames: ArrayList<String> = arrayListOf()

    @Inject
    lateinit var bldcColorPickerBottomSheetFragment: ColorPickerBottomSheetFragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Base-class code reads dashboardViewModel, so it is pointed at the activity-shared view
        // model here, before onViewCreated uses it.
        dashboardViewModel = viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_bldc_glado_fan_light_create_schedule, container, false)

        // Every listed view is required; the first one that is missing aborts with its resource name.
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(id))
                )

        val btnCreate = requireChild<Button>(R.id.btn_create)
        val etEndTime = requireChild<TextInputEditText>(R.id.et_end_time)
        val etStartTime = requireChild<TextInputEditText>(R.id.et_start_time)
        val horizontalLine = requireChild<View>(R.id.horizontal_line)
        val rvLightColor = requireChild<RecyclerView>(R.id.rv_light_color)
        val rvMoodMode = requireChild<RecyclerView>(R.id.rv_mood_mode)
        val rvScheduleFor = requireChild<RecyclerView>(R.id.rv_schedule_for)
        val sbBrightness = requireChild<SeekBar>(R.id.sb_brightness)
        val swAllDay = requireChild<SwitchCompat>(R.id.sw_all_day)
        // These views are not passed to the binding, but looking them up still makes a layout
        // without them fail here.
        requireChild<TextInputLayout>(R.id.til_end_time)
        requireChild<TextInputLayout>(R.id.til_start_time)
        requireChild<View>(R.id.top_border)
        val tvAllDay = requireChild<AppCompatTextView>(R.id.tv_all_day)
        val tvColorLabel = requireChild<AppCompatTextView>(R.id.tv_color_label)
        requireChild<AppCompatTextView>(R.id.tv_high_label)
        val tvIntensity = requireChild<AppCompatTextView>(R.id.tv_intensity)
        val tvLowLabel = requireChild<AppCompatTextView>(R.id.tv_low_label)
        val tvMoodModeLabel = requireChild<AppCompatTextView>(R.id.tv_mood_mode_label)
        val tvNextDay = requireChild<TextView>(R.id.tv_next_day)
        val tvScheduledFor = requireChild<AppCompatTextView>(R.id.tv_scheduled_for)
        val tvSelectTimeLabel = requireChild<MaterialTextView>(R.id.tv_select_time_label)

        // The layout's root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        val root = view as ConstraintLayout
        binding = FragmentBldcGladoFanLightCreateScheduleBinding(
            root, btnCreate, etEndTime, etStartTime,
            horizontalLine, rvLightColor, rvMoodMode, rvScheduleFor, sbBrightness, swAllDay,
            tvAllDay, tvColorLabel, tvIntensity, tvLowLabel, tvMoodModeLabel,
            tvNextDay, tvScheduledFor, tvSelectTimeLabel
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Ids 1-4 are fixed colours that the decode step below matches by exact digits; id 5 is
        // the custom-colour picker entry that updateColorForId recolours.
        val colorItems = ArrayList<BldcColorItem>()
        colorItems.apply {
            add(BldcColorItem(1, R.drawable.img_bldc_fan, R.color.fan_color_red))
            add(BldcColorItem(2, R.drawable.img_bldc_fan, R.color.fan_color_green))
            add(BldcColorItem(3, R.drawable.img_bldc_fan, R.color.fan_color_blue))
            add(BldcColorItem(4, R.drawable.img_bldc_fan, R.color.fan_color_orange))
            add(BldcColorItem(5, R.drawable.img_bldc_color_picker, R.color.bldc_mood_text_color))
        }

        colorAdapter.onColorSelected = ColorItemSelectedHandler(this)
        colorAdapter.items = colorItems

        binding.rvLightColor.layoutManager = colorGridLayoutManager
        // Five columns put all five colour items on one row.
        colorGridLayoutManager.spanCount = 5
        binding.rvLightColor.adapter = colorAdapter


        val moodModeItems = ArrayList<BldcMoodItem>()
        moodModeItems.add(
            BldcMoodItem(
                1,
                getString(R.string.bldc_mood_flash),
                R.drawable.bldc_mood_flash_bg_selector,
                1
            )
        )
        moodModeItems.add(
            BldcMoodItem(
                2,
                getString(R.string.bldc_mood_fade),
                R.drawable.bldc_mood_fade_bg_selector,
                2
            )
        )
        moodModeItems.add(
            BldcMoodItem(
                3,
                getString(R.string.bldc_mood_rhythm),
                R.drawable.bldc_mood_rhythm_bg_selector,
                3
            )
        )

        moodAdapter.onModeSelected = moodItemSelectedHandler()
        moodAdapter.items = moodModeItems

        binding.rvMoodMode.layoutManager = moodGridLayoutManager
        // Five columns, so the three mood items sit on a single row.
        moodGridLayoutManager.spanCount = 5
        binding.rvMoodMode.adapter = moodAdapter

        setupWeekdayList(binding.rvScheduleFor, binding.swAllDay)

        // Default intensity for a new schedule; edit mode overwrites it from chars 11-13.
        binding.sbBrightness.progress = 133

        // Both collectors run in the fragment's lifecycleScope, so they are cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            ScheduleStateCollector(this@BldcGladoFanLightCreateScheduleFragment).run()
        }

        lifecycleScope.launch {
            CreateScheduleCollectState(this@BldcGladoFanLightCreateScheduleFragment)()
        }

        val bundle = arguments
        // The screen is in create mode when either argument is missing; it is treated as an edit
        // only when both strings are present.
        if (bundle?.getString("schedules") == null || bundle.getString("scheduled_days") == null) {
            setToolbarTitle(getString(R.string.create_schedule))
        } else {
            scheduleData = bundle.getString("schedules")!!
            scheduledDays = bundle.getString("scheduled_days")!!
            // A missing flag reads as false, so an edit opened without it takes the create
            // numbering path on save.
            isEditMode = bundle.getBoolean("schedule_edit")
            setToolbarTitle(getString(R.string.edit_schedule))


            // The length checks guarantee that index 14 and day flags 2-8 exist. Shorter strings
            // keep the edit title but prefill nothing.
            if (scheduleData.length >= 16 && scheduledDays.length >= 10) {

                binding.btnCreate.text = getString(R.string.update)
                // Converts 24-hour text to the 12-hour form the text fields show, e.g. "18:30"
                // becomes "6:30 PM". Any parse failure falls back to "00:00".
                val startTime24 = formatStartTime(scheduleData)
                startTime = try {
                    val inputFormat =
                        SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val outputFormat =
                        SimpleDateFormat("h:mm a", Locale.ENGLISH)
                    outputFormat.format(inputFormat.parse(startTime24))
                } catch (e: Exception) {
                    "00:00"
                }

                val endTime24 = formatEndTime(scheduleData)
                endTime = try {
                    val inputFormat =
                        SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    val outputFormat =
                        SimpleDateFormat("h:mm a", Locale.ENGLISH)
                    outputFormat.format(inputFormat.parse(endTime24))
                } catch (e: Exception) {
                    "00:00"
                }

                // Seven flags, Monday to Sunday. For example, "0110000" gives the tue and wed
                // labels, while "1111111" collapses to the single everyday label.
                val daysPattern = scheduledDays.substring(2, 9)
                if (daysPattern.all { it == '1' }) {
                    selectedDayNames.add(getString(R.string.everyday))
                } else {
                    val dayNames = listOf(
                        getString(R.string.mon),
                        getString(R.string.tue),
                        getString(R.string.wed),
                        getString(R.string.thu),
                        getString(R.string.fri),
                        getString(R.string.sat),
                        getString(R.string.sun)
                    )
                    (2..8).forEach { index ->
                        if (scheduledDays[index] == '1') {
                            // Flag index 2 maps to dayNames[0], so each flag is shifted back by
                            // the two-character number prefix.
                            selectedDayNames.add(dayNames[index - 2])
                        }
                    }
                }

                // A non-digit here throws NumberFormatException. Values 1-3 select positions 0-2;
                // values 4, 5 and 6 all target position 3, each passing its own value; any other
                // digit selects nothing.
                moodMode = scheduleData[14].toString().toInt()
                when (moodMode) {
                    1 -> moodAdapter.selectMood(0, 1)
                    2 -> moodAdapter.selectMood(1, 2)
                    3 -> moodAdapter.selectMood(2, 3)
                    4 -> moodAdapter.selectMood(3, 4)
                    5 -> moodAdapter.selectMood(3, 5)
                    6 -> moodAdapter.selectMood(3, 6)
                }

                // Everything from index 15 on. A fixed colour is selected only when all nine
                // digits match its entry exactly.
                colorCode = scheduleData.substring(15)
                when (colorCode) {
                    "255000000" -> {
                        colorAdapter.selectItemById(1)
                    }

                    "000255000" -> {
                        colorAdapter.selectItemById(2)
                    }

                    "000000255" -> {
                        colorAdapter.selectItemById(3)
                    }

                    "255128000" -> {
                        colorAdapter.selectItemById(4)
                    }

                    else -> {
                        // Custom colour: "030144255" gives red 30, green 144 and blue 255, which
                        // recolours the picker item and selects id 5.
                        val red = scheduleData.substring(15, 18).toInt()
                        val green = scheduleData.substring(18, 21).toInt()
                        val blue = scheduleData.substring(21).toInt()

                        lightColor = Color.rgb(red, green, blue)

                        colorAdapter.updateColorForId(lightColor)
                        colorAdapter.selectItemById(5)
                    }
                }
                // Intensity is stored as three digits, so "075" gives progress 75.
                binding.sbBrightness.progress = scheduleData.substring(11, 14).toInt()
                applyDaySelection(selectedDayNames)
                binding.etStartTime.setText(startTime)
                binding.etEndTime.setText(endTime)

                // This is set before the checked-change listener is attached below, so the
                // programmatic change does not trigger that listener.
                binding.swAllDay.isChecked = isEveryDay(scheduledDays)
                if (binding.swAllDay.isChecked) {
                    scheduleDayAdapter.setAllSelected(true)
                }
                // The next-day label's visibility follows checkTimeOrder applied to the two
                // 12-hour times.
                binding.tvNextDay.isVisible =
                    dashboardViewModel.checkTimeOrder(startTime, endTime, null)
            }
        }

        // Shows the device's time zone code in the label; with no device info the argument passed
        // is null.
        binding.tvSelectTimeLabel.text =
            getString(R.string.select_time_ist, dashboardViewModel.deviceInfo?.timeZoneCode)

        binding.etStartTime.setOnClickListener(this)
        binding.etEndTime.setOnClickListener(this)
        binding.btnCreate.setOnClickListener(this)

        allDaysSwitch.setOnCheckedChangeListener(
            ModeSwitchListener(
                this,
                0
            )
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            // Both time fields open the same picker.
            binding.etStartTime -> {
                showTimePicker(binding.etStartTime, binding.etStartTime.text.toString(), binding.tvNextDay)
            }

            binding.etEndTime -> {
                // The end picker also receives the start field's text, along with the next-day
                // label.
                showTimePicker(binding.etEndTime, binding.etStartTime.text.toString(), binding.tvNextDay)
            }

            binding.btnCreate -> {

                var isValid = false
                val startTime = binding.etStartTime.text.toString()
                val endTime = binding.etEndTime.text.toString()

                val scheduleCountInput: Int

                // Checks run in order and stop at the first failure, each showing its own
                // snackbar: base-class time validation first, then at least one enabled colour,
                // intensity above zero, and at least one weekday.
                if (validateSchedule(startTime, endTime, scheduleData, isEditMode)) {
                    if (!colorAdapter.items.any { it.enabled == true }) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.please_select_a_color_for_mood_light)
                        )
                    } else if (binding.sbBrightness.progress <= 0) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.please_select_a_valid_value_for_intensity)
                        )
                    } else if (!scheduleDayAdapter.hasSelection()) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.please_choose_a_valid_weekdays)
                        )
                    } else {
                        isValid = true
                    }
                }

                if (isValid) {

                    // Edit mode keeps the existing number from chars 0-1. Otherwise the next slot
                    // is 1 when the list is null, empty or starts with a blank entry, else size +
                    // 1; for example, three stored schedules give 4.
                    if (isEditMode) {
                        scheduleCountInput =
                            scheduleData.substring(0, 2).toInt()
                    } else {
                        scheduleCountInput =
                            if (scheduleSettingsList.isNullOrEmpty() || scheduleSettingsList!![0].trim()
                                    .isEmpty()
                            ) 1 else scheduleSettingsList?.size!! + 1
                    }
                    val startTime = TimeFormat.toHourMinuteDigits(startTime)
                    val endTime = TimeFormat.toHourMinuteDigits(endTime)
                    // Zero-padded to three digits, e.g. progress 75 becomes "075", matching the
                    // chars 11-13 that the edit path reads.
                    val intensity = String.format("%03d", binding.sbBrightness.progress)
                    val moodMode = moodMode
                    val color = colorCode
                    // The edit path reads intensity from index 11, so the formatTwoDigits number,
                    // both times and the "1" must together fill exactly 11 characters. For
                    // example, number 4, intensity 75, mood 2 and red give "04" + times + "1" +
                    // "075" + "2" + "255000000".
                    val data =
                        formatTwoDigits(scheduleCountInput) + startTime + endTime + "1" + intensity + moodMode + color
                    val selectedDays: List<Int> = scheduleDayAdapter.getSelectedDayIds()

                    // Day ids 0-6 set their flag and ids outside that range are ignored; for
                    // example, ids 0, 2 and 4 give "1010100".
                    val days = IntArray(7) { 0 }
                    selectedDays.forEach { day ->
                        if (day in 0..6) {
                            days[day] = 1
                        }
                    }

                    val weekdaysMask = days.joinToString("")

                    // The trailing "1" fills char 9 of the ten-character day string that edit mode
                    // decodes.
                    val onOffAndWeekdays = weekdaysMask + "1"


                    // The mask is numbered separately from the schedule string: from scheduledDays
                    // chars 0-1 in edit mode, or from scheduledDaysList otherwise, using the same
                    // null, empty or blank rule.
                    val currentScheduleCount: Int = if (isEditMode)
                        scheduledDays.substring(0, 2).toInt()
                    else {

                        if (scheduledDaysList.isNullOrEmpty() || scheduledDaysList!![0].trim().isEmpty()) 1 else scheduledDaysList?.size!! + 1
                    }


                    val scheduleValue = "VG311:" + data
                    val onOffMaskValue =
                        "VG312:" + formatTwoDigits(currentScheduleCount) + onOffAndWeekdays

                    // Marks the rule state as loading before both commands are queued.
                    dashboardViewModel.setRuleState(LoadState.Loading)
                    // The schedule (2011) is listed before its weekday mask (2012), and both are
                    // sent as one list.
                    dashboardViewModel.sendCommandList(
                        listOf(
                            BleCommand(2011, scheduleValue),
                            BleCommand(2012, onOffMaskValue)
                        )
                    )
                    // Runs on Dispatchers.IO in a new scope that is not tied to the fragment's
                    // lifecycle, so it keeps running even if the fragment is destroyed.
                    CoroutineScope(Dispatchers.IO).launch {
                        createLedScheduleContinuation(dashboardViewModel)
                    }
                }
            }
        }
    }
}
