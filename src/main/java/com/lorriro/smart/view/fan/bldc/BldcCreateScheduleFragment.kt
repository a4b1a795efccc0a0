/*
 * Screen for creating or editing a fan schedule. It builds its view binding by hand, shows a
 * five-step speed grid plus Eco, Boost and Breeze mode cards, and pre-fills every field from the
 * "schedules" and "scheduled_days" arguments when those are given. Taps reach onClick, which
 * toggles the mode cards and speed grid; choosing a mode card clears the grid. The create button
 * validates the form, then submitSchedule packs the slot, times, speed, mode and weekday flags
 * into two fixed-layout strings and sends them as two BLE commands. binding is set in onCreateView
 * and modeButton in onViewCreated, so nothing that uses them may run before those calls.
 */
package com.lorriro.smart.view.fan.bldc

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.createScheduleContinuation
import app.databinding.FragmentBldcCreateScheduleBinding
import app.ble.BleCommand
import app.fan.bldc.collectScheduleState
import app.fan.bldc.collectStateCoroutine
import app.fan.bldc.HiltScheduleFragment
import app.fan.bldc.ModeSwitchListener
import app.fan.bldc.ScheduleItemSelectedHandler
import app.model.mode.BldcModeItem
import app.state.LoadState
import app.ui.adapter.ModeSpeedAdapter
import time.TimeFormat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.lorriro.smartv2.R
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Open so subclasses can override submitSchedule; the lifecycle and click methods are final.
 */
open class BldcCreateScheduleFragment : HiltScheduleFragment(), View.OnClickListener {

    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentBldcCreateScheduleBinding

    /**
     * Holds the speed items, whose clicked flags are read on submit.
     */
    @Inject
    lateinit var fanModeAdapter: ModeSpeedAdapter

    @Inject
    lateinit var gridLayoutManager: GridLayoutManager

    /**
     * Moves through 0 to 3 with each Breeze tap; 0 means Breeze is off and the label shows the
     * plain name.
     */
    private var breezeClickCount = 0

    /**
     * Read from the "schedule_edit" argument; when true, submitSchedule reuses the slot numbers of
     * the edited strings instead of appending a new slot.
     */
    var scheduleEdit = false
    /**
     * Raw schedule string from the arguments; in edit mode chars 0-1 hold the slot, char 11 the
     * level and char 13 the mode digit.
     */
    private var startSchedules = ""
    /**
     * Chars 0-1 hold the slot and chars 2-8 hold one flag per day, Monday first, with '1' meaning
     * selected.
     */
    private var scheduledDays = ""
    private var startTimeText = ""
    private var endTimeText = ""

    /**
     * Filled from scheduledDays only in edit mode and passed to applyDaySelection.
     */
    private val selectedDays = ArrayList<String>()

    /**
     * The three mode layouts; set in onViewCreated before any click listener is registered.
     */
    lateinit var modeButton: List<ConstraintLayout>

    /**
     * A true result makes submitSchedule take speed and mode from the cards and ignore the grid.
     */
    fun isModeSelected(): Boolean {
        return binding.clEco.isSelected || binding.clBoost.isSelected || binding.clBreeze.isSelected
    }

    /**
     * Clears the grid and Breeze (including its count) first, then sets the chosen layout to
     * shouldSelect and deselects the others. Passing the negated current state toggles it: tapping
     * Eco while Boost is on leaves only Eco on, and tapping Eco again leaves all cards off.
     */
    fun selectModeButton(layout: ConstraintLayout, shouldSelect: Boolean) {
        fanModeAdapter.clearSelection()
        resetBreezeSelection()

        modeButton.forEach {
            if (layout == it) layout.isSelected = shouldSelect
            else it.isSelected = false
        }
    }

    /**
     * Leaves breezeClickCount alone; the caller keeps it in step with the label.
     */
    fun setBreezeText(text: String, selected: Boolean) {
        binding.tvBreeze.text = text
        binding.clBreeze.isSelected = selected
    }

    /**
     * Restores the default label and zero count so the next Breeze tap starts again at level one.
     */
    fun resetBreezeSelection() {
        binding.clBreeze.isSelected = false
        binding.tvBreeze.text = getString(R.string.breeze)
        breezeClickCount = 0
    }

    /**
     * Leaves Breeze and the grid alone; the Breeze tap uses it to drop Eco and Boost.
     */
    fun clearModeSelection() {
        binding.clBoost.isSelected = false
        binding.clEco.isSelected = false
    }

    /**
     * Used when pre-filling an edit. For a level other than "1" to "3" the card is still selected,
     * but the label and count are left unchanged.
     */
    fun setBreezeLevel(level: String) {
        binding.clBreeze.isSelected = true
        when (level) {
            "1" -> { binding.tvBreeze.text = getString(R.string.breeze_one); breezeClickCount = 1 }
            "2" -> { binding.tvBreeze.text = getString(R.string.breeze_two); breezeClickCount = 2 }
            "3" -> { binding.tvBreeze.text = getString(R.string.breeze_three); breezeClickCount = 3 }
        }
    }

    /**
     * Checked in order Eco, Boost, then anything else gives 4. So 4 means Breeze only when
     * isModeSelected is true, and callers check that first.
     */
    fun getSelectedFanSpeed() = when {
        binding.clEco.isSelected -> 2
        binding.clBoost.isSelected -> 0
        else -> 4
    }

    companion object {
        const val MODE_NONE = 0
    }

    /**
     * Scoped to the host activity, so it is shared with the other screens of that activity.
     */
    override val viewModel: BldcFanDashboardViewModel by activityViewModels()
    /**
     * The getter reads binding, so it is valid only after onCreateView.
     */
    final override val allDaysSwitch: SwitchCompat get() = binding.swAllDay

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate so the base class field is set before onViewCreated and onClick use it.
        dashboardViewModel = viewModel
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val inflate = inflater.inflate(R.layout.fragment_bldc_create_schedule, container, false)
        // Look up every required child; the first missing one ends the block with its id set
        var id = R.id.btn_create
        // id is updated before each lookup, so the exception below names the first missing view.
        // Lookups whose result is discarded only check that the view exists.
        run {
            val btnCreate = ViewBindings.findChildViewById<Button>(inflate, id) ?: return@run
            id = R.id.clBoost
            val clBoost = ViewBindings.findChildViewById<ConstraintLayout>(inflate, id) ?: return@run
            id = R.id.cl_breeze
            val clBreeze = ViewBindings.findChildViewById<ConstraintLayout>(inflate, id) ?: return@run
            id = R.id.cl_eco
            val clEco = ViewBindings.findChildViewById<ConstraintLayout>(inflate, id) ?: return@run
            id = R.id.cv_boost
            val cvBoost = ViewBindings.findChildViewById<CardView>(inflate, id) ?: return@run
            id = R.id.cv_breeze
            val cvBreeze = ViewBindings.findChildViewById<CardView>(inflate, id) ?: return@run
            id = R.id.cv_eco
            val cvEco = ViewBindings.findChildViewById<CardView>(inflate, id) ?: return@run
            id = R.id.et_end_time
            val etEndTime = ViewBindings.findChildViewById<TextInputEditText>(inflate, id) ?: return@run
            id = R.id.et_start_time
            val etStartTime = ViewBindings.findChildViewById<TextInputEditText>(inflate, id) ?: return@run
            id = R.id.horizontal_line
            ViewBindings.findChildViewById<View>(inflate, id) ?: return@run
            id = R.id.iv_boost
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = R.id.iv_breeze
            ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = R.id.iv_eco
            val ivEco = ViewBindings.findChildViewById<ImageView>(inflate, id) ?: return@run
            id = R.id.rv_fan_speed
            val rvFanSpeed = ViewBindings.findChildViewById<RecyclerView>(inflate, id) ?: return@run
            id = R.id.rv_schedule_for
            val rvScheduleFor = ViewBindings.findChildViewById<RecyclerView>(inflate, id) ?: return@run
            id = R.id.sw_all_day
            val swAllDay = ViewBindings.findChildViewById<SwitchCompat>(inflate, id) ?: return@run
            id = R.id.til_end_time
            val tilEndTime = ViewBindings.findChildViewById<TextInputLayout>(inflate, id) ?: return@run
            id = R.id.til_start_time
            val tilStartTime = ViewBindings.findChildViewById<TextInputLayout>(inflate, id) ?: return@run
            id = R.id.top_border
            ViewBindings.findChildViewById<View>(inflate, id) ?: return@run
            id = R.id.tv_all_day
            ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_boost
            ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_breeze
            val tvBreeze = ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_eco
            val tvEco = ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_fan_mode_label
            ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_fan_speed_label
            val tvFanSpeedLabel = ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_next_day
            val tvNextDay = ViewBindings.findChildViewById<TextView>(inflate, id) ?: return@run
            id = R.id.tv_scheduled_for
            ViewBindings.findChildViewById<AppCompatTextView>(inflate, id) ?: return@run
            id = R.id.tv_select_time_label
            val tvSelectTimeLabel = ViewBindings.findChildViewById<MaterialTextView>(inflate, id) ?: return@run

            // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
            val root = inflate as ConstraintLayout
            binding = FragmentBldcCreateScheduleBinding(
                root, btnCreate, clBoost, clBreeze, clEco, cvBoost, cvBreeze, cvEco, etEndTime,
                etStartTime, ivEco, rvFanSpeed, rvScheduleFor, swAllDay, tilEndTime, tilStartTime,
                tvBreeze, tvEco, tvFanSpeedLabel, tvNextDay, tvSelectTimeLabel
            )
            // Returns from onCreateView itself, so the throw below runs only when a lookup ended
            // the block early.
            return root
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Ids 0-4 carry labels "1"-"5"; submitSchedule maps the id of the clicked item to
        // "01"-"05".
        val listOfMode = ArrayList<BldcModeItem>()
        listOfMode.add(BldcModeItem(0, "1"))
        listOfMode.add(BldcModeItem(1, "2"))
        listOfMode.add(BldcModeItem(2, "3"))
        listOfMode.add(BldcModeItem(3, "4"))
        listOfMode.add(BldcModeItem(4, "5"))

        fanModeAdapter.onItemClick = ScheduleItemSelectedHandler(this)

        fanModeAdapter.items = listOfMode
        binding.rvFanSpeed.layoutManager = gridLayoutManager
        // Five spans put all five speeds on one row.
        gridLayoutManager.spanCount = 5
        binding.rvFanSpeed.adapter = fanModeAdapter

        setupWeekdayList(binding.rvScheduleFor, binding.swAllDay)

        modeButton = listOf(binding.clBreeze, binding.clBoost, binding.clEco)
        // Both collectors run in lifecycleScope and are cancelled when the fragment is destroyed.
        lifecycleScope.launch { collectStateCoroutine(this@BldcCreateScheduleFragment) }
        lifecycleScope.launch { collectScheduleState(this@BldcCreateScheduleFragment) }

        val bundle = arguments
        // Edit mode needs both arguments; if either is missing, the title reads create and all
        // fields stay empty.
        if (bundle?.getString("schedules") != null) {
            if (bundle.getString("scheduled_days") != null) {
                startSchedules = bundle.getString("schedules")!!
                scheduledDays = bundle.getString("scheduled_days")!!
                scheduleEdit = bundle.getBoolean("schedule_edit")
                setToolbarTitle(getString(R.string.edit_schedule))

                // Guards the fixed indices below, which go up to 13 in startSchedules and 8 in
                // scheduledDays. A shorter string leaves the edit title shown with empty fields.
                if (startSchedules.length >= 16 && scheduledDays.length >= 10) {
                    binding.btnCreate.text = getString(R.string.update)
                    val startTime = formatStartTime(startSchedules)
                    // Turns 24-hour text into 12-hour text, e.g. "18:30" becomes "6:30 PM"; a
                    // parse failure gives "00:00".
                    val startTimeFormatted = try {
                        val inputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                        val outputFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                        outputFormat.format(inputFormat.parse(startTime))
                    } catch (e: Exception) {
                        "00:00"
                    }
                    startTimeText = startTimeFormatted

                    val endTime = formatEndTime(startSchedules)
                    val endTimeFormatted = try {
                        val inputFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                        val outputFormat = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                        outputFormat.format(inputFormat.parse(endTime))
                    } catch (e: Exception) {
                        "00:00"
                    }
                    endTimeText = endTimeFormatted

                    // Chars 2-8 are the seven day flags, e.g. "0311111110" gives "1111111" and so
                    // adds only the everyday label.
                    val bitString = scheduledDays.substring(2, 9)
                    val allDaysSelected = bitString.all { it == '1' }
                    if (allDaysSelected) {
                        selectedDays.add(getString(R.string.everyday))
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
                        // Index i maps to day i-2, e.g. flags "1010000" add Mon and Wed.
                        for (i in 2..8) {
                            if (scheduledDays[i] == '1') {
                                selectedDays.add(dayAbbreviations[i - 2])
                            }
                        }
                    }

                    applyDaySelection(selectedDays)

                    binding.etStartTime.setText(startTimeText)
                    binding.etEndTime.setText(endTimeText)

                    // Char 13 picks the kind and char 11 the level: '1' selects grid item level-1,
                    // '2' a Breeze level, '4' Boost and '5' Eco. These match the mode digits
                    // submitSchedule writes, e.g. char 13 '1' with char 11 '3' selects the third
                    // speed.
                    when (startSchedules[13]) {
                        '1' -> when (startSchedules.substring(11, 12)) {
                            "1" -> fanModeAdapter.selectOnly(0)
                            "2" -> fanModeAdapter.selectOnly(1)
                            "3" -> fanModeAdapter.selectOnly(2)
                            "4" -> fanModeAdapter.selectOnly(3)
                            "5" -> fanModeAdapter.selectOnly(4)
                        }

                        '2' -> when (startSchedules.substring(11, 12)) {
                            "1" -> setBreezeLevel("1")
                            "2" -> setBreezeLevel("2")
                            "3" -> setBreezeLevel("3")
                        }

                        '4' -> binding.clBoost.isSelected = true
                        '5' -> binding.clEco.isSelected = true
                    }

                    // Set before the switch listener is attached below, so this pre-fill does not
                    // fire ModeSwitchListener.
                    binding.swAllDay.isChecked = isEveryDay(scheduledDays)
                    if (binding.swAllDay.isChecked) scheduleDayAdapter.setAllSelected(true)

                    // Shown when checkTimeOrder returns true for the two 12-hour strings.
                    binding.tvNextDay.visibility =
                        if (dashboardViewModel.checkTimeOrder(
                                startTimeText, endTimeText, null
                            )
                        ) View.VISIBLE else View.GONE
                }
            } else {
                setToolbarTitle(getString(R.string.create_schedule))
            }
        } else {
            setToolbarTitle(getString(R.string.create_schedule))
        }

        // If deviceInfo is null, the format argument is null.
        binding.tvSelectTimeLabel.text = getString(
            R.string.select_time_ist, dashboardViewModel.deviceInfo?.timeZoneCode
        )
        binding.etStartTime.setOnClickListener(this)
        binding.etEndTime.setOnClickListener(this)
        binding.cvBoost.setOnClickListener(this)
        binding.cvBreeze.setOnClickListener(this)
        binding.cvEco.setOnClickListener(this)
        binding.btnCreate.setOnClickListener(this)
        // Registered last, after any pre-fill has set the switch.
        allDaysSwitch.setOnCheckedChangeListener(ModeSwitchListener(this, 0))
    }

    /**
     * Views are matched by identity, and at most one branch runs per tap.
     */
    final override fun onClick(view: View?) {
        // Handle click events for different views
        if (view == binding.etStartTime) {
            showTimePicker(binding.etStartTime, binding.etStartTime.text.toString(), binding.tvNextDay)
        } else if (view == binding.etEndTime) {
            // Both pickers get the start time text and tvNextDay.
            showTimePicker(binding.etEndTime, binding.etStartTime.text.toString(), binding.tvNextDay)
        } else if (view == binding.cvBoost) {
            selectModeButton(binding.clBoost, !binding.clBoost.isSelected)
        } else if (view == binding.cvBreeze) {
            // Taps cycle 1, 2, 3, then 0 with Breeze off. selectModeButton is not used here
            // because it would reset the count each tap.
            breezeClickCount++
            fanModeAdapter.clearSelection()
            clearModeSelection()
            when (breezeClickCount) {
                1 -> setBreezeText(getString(R.string.breeze_one), true)
                2 -> setBreezeText(getString(R.string.breeze_two), true)
                3 -> setBreezeText(getString(R.string.breeze_three), true)
                else -> {
                    setBreezeText(getString(R.string.breeze), false)
                    breezeClickCount = 0
                }
            }
        } else if (view == binding.cvEco) {
            selectModeButton(binding.clEco, !binding.clEco.isSelected)
        } else if (view == binding.btnCreate) {
            val startTime = binding.etStartTime.text.toString()
            val endTime = binding.etEndTime.text.toString()

            var isValid = true

            // validateSchedule runs first. The mode and weekday checks run only if it passes, and
            // only the first failing check shows a message.
            if (!validateSchedule(
                    startTime, endTime, startSchedules, scheduleEdit
                )
            ) isValid = false
            else {
                when {
                    // A grid item marked clicked or any selected mode card meets the speed
                    // requirement.
                    !fanModeAdapter.items.any { it.clicked == true } && !isModeSelected() -> {
                        isValid = false
                        vgSnackbar.showMessage(
                            message = getString(
                                R.string.please_choose_fan_mode_or_fan_speed
                            )
                        )
                    }

                    !scheduleDayAdapter.hasSelection() -> {
                        isValid = false
                        vgSnackbar.showMessage(
                            message = getString(
                                R.string.please_choose_a_valid_weekdays
                            )
                        )
                    }
                }

            }

            // Only a form that passed every check is sent.
            if (isValid) submitSchedule()
        }
    }

    open fun submitSchedule() {

        var startDay: Int
        var endDay: Int

        if (scheduleEdit) {
            // In edit mode the slot numbers come from the first two chars of each string, e.g.
            // "03…" gives 3.
            startDay = startSchedules.substring(0, 2).toInt()
            endDay = scheduledDays.substring(0, 2).toInt()
        } else {
            startDay = 1

            // In create mode the new slot is the list size plus one, e.g. two saved schedules give
            // 3. An empty list, or one whose first entry is blank, gives slot 1.
            if (!scheduleSettingsList.isNullOrEmpty() && scheduleSettingsList!![0].trim().isNotEmpty())
                startDay = scheduleSettingsList?.size!! + 1

            endDay = 1

            if (!scheduledDaysList.isNullOrEmpty() && scheduledDaysList!![0].trim().isNotEmpty())
                endDay = scheduledDaysList?.size!! + 1
        }

        val startTime = TimeFormat.toHourMinuteDigits(binding.etStartTime.text.toString())
        val endTime = TimeFormat.toHourMinuteDigits(binding.etEndTime.text.toString())

        // Mode cards win over the grid: Boost gives "99" and Eco "50". The Breeze level is read
        // back from the label text, so the label must equal one of the three strings, or "01" is
        // used.
        val fanSpeedValue = when {
            isModeSelected() -> when (getSelectedFanSpeed()) {
                0 -> "99"
                2 -> "50"

                4 -> when (binding.tvBreeze.text) {
                    getString(R.string.breeze_one) -> "01"
                    getString(R.string.breeze_two) -> "02"
                    getString(R.string.breeze_three) -> "03"
                    else -> "01"
                }

                else -> "99"
            }

            else -> {
                // Items are in id order, so if several are marked clicked, the highest id is used;
                // with none, "01" is used.
                val clickedItem = fanModeAdapter.items.lastOrNull { it.clicked == true }
                when (clickedItem?.id) {
                    0 -> "01"  // one → "01"
                    1 -> "02"  // two → "02"
                    2 -> "03"  // three → "03"
                    3 -> "04"  // four → "04"
                    4 -> "05"  // five → "05"
                    else -> "01"  // Default if no adapter item is clicked
                }
            }
        }
        // The mode digit is 4 for Boost, 5 for Eco, 2 for Breeze and 1 for a grid speed, which are
        // the codes onViewCreated reads at char 13.
        val breezeValue = if (isModeSelected()) when (getSelectedFanSpeed()) {
            0 -> 4
            2 -> 5
            4 -> 2
            else -> 0
        }
        else 1

        // Layout: two-digit slot, start, end, two-digit speed, "1", mode digit, "00". For slot 3,
        // Eco and times converting to "0630" and "1830", it is "03063018305015" followed by "00".
        val schedule1 = formatTwoDigits(startDay) + startTime.plus(endTime) + fanSpeedValue + "1" + breezeValue + "00"

        // Each id is parsed as an int; values outside 0-6 are skipped, and a non-numeric id makes
        // toInt throw.
        val days = scheduleDayAdapter.getSelectedDayIds()
        val bitmap = IntArray(7) { 0 }
        days.forEach { dayStr ->
            val index = dayStr.toInt()
            if (index in 0..6) {
                bitmap[index] = 1
            }
        }
        val bitmapString = bitmap.joinToString("")
        // Two-digit slot, seven day flags and "1" make ten chars, which meets the length check
        // used when editing.
        val schedule2 = formatTwoDigits(endDay) + bitmapString + "1"

        // Loading is set before the commands go out, so observers see the pending state first.
        dashboardViewModel.setRuleState(LoadState.Loading)
        dashboardViewModel.sendCommandList(
            listOf(
                BleCommand(2011, "VG004:" + schedule1),
                BleCommand(2012, "VG030:" + schedule2)
            )
        )

        // This scope is not tied to the fragment's lifecycle, so the continuation keeps running
        // after the screen closes.
        CoroutineScope(Dispatchers.IO).launch {
            createScheduleContinuation(dashboardViewModel)
        }
    }
}
