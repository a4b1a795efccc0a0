/*
 * Lets the user create or edit one of a heater's two daily schedule slots by picking start and end
 * times, a temperature on a knob and weekdays, then validates and sends the result. onViewCreated
 * fills the seven-day grid, reads an existing slot from the arguments and wires the listeners.
 * onClick on the create button runs the checks in a fixed order and then either shows a
 * heating-time dialog or calls updateSchedule. updateSchedule overwrites the edited slot's
 * characters in the device's schedule string, builds a week-day string covering both slots, and
 * sends both through the view model. scheduleItem is the shared state: the time picker writes into
 * it, validation and encoding read from it, and schedulePosition chooses slot 0 or 1.
 */
package com.lorriro.smart.view.heater.verano

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smartv2.R
import app.verano.ui.HiltEnergyFragmentBase
import app.verano.ui.TemperatureKnobListener
import app.verano.ui.collectTemperatureState
import app.verano.ui.collectDialogState
import app.verano.ui.ScheduleStateObserver
import app.verano.ui.ScheduleFragmentResetAction
import app.dashboard2.VeranoDashboardViewModel
import app.dashboard2.UpdateScheduleDataCoroutine
import app.verano.model.VeranoDashboardData
import app.verano.model.VeranoScheduleItem
import app.model.ScheduledDays
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.TimePickerDialogFragment
import app.fan.bldc.ModeSwitchListener
import app.state.LoadState
import app.ui.adapter.ScheduleDayAdapter
import app.ble.SocketCommand
import app.logging.Logger2
import app.databinding.VeranoCreateScheduleBinding
import app.service.ScheduleFormatter.VeranoRequestFactory
import util.parseTime
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//region VeranoCreateScheduleFragment
/**
 * This Fragment creates or edits a Verano heater schedule
 * Class : VeranoCreateScheduleFragment
 * */
class VeranoCreateScheduleFragment : HiltEnergyFragmentBase(), View.OnClickListener {
    /**
     * Scoped to the host activity rather than to this fragment, so the same instance outlives this
     * screen.
     */
    val viewModel: VeranoDashboardViewModel by activityViewModels()
    lateinit var binding: VeranoCreateScheduleBinding
    /**
     * The slot being created or edited. The time picker writes its start and end times here, and
     * both validation and encoding read them back, so it must be initialized before the create
     * button or a picker callback runs.
     */
    lateinit var scheduleItem: VeranoScheduleItem
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var timePickerDialog: TimePickerDialogFragment
    lateinit var vgDialog: MessageDialog
    /**
     * Used straight away in onViewCreated, so it has to be assigned before the view is created.
     * Day ids 0 to 6 run from Monday to Sunday.
     */
    lateinit var scheduleDaysAdapter: ScheduleDayAdapter
    /**
     * 0 edits the first slot of heaterSchedule.scheduleList, and any other value edits the second.
     * This holds both when the time ranges are built and when the characters of the schedule
     * string to overwrite are chosen.
     */
    private var schedulePosition = DEFAULT_POSITION
    var isScheduleEdit = false
    /**
     * Time of the last accepted create tap, in epoch milliseconds. Taps less than clickIntervalMs
     * (2000 ms) after it are ignored, so a double tap sends only once.
     */
    private var lastClickTime: Long = 0
    private val clickIntervalMs = 2000
    /**
     * Dashboard data holding both slots, the raw schedule string, the current temperature and the
     * standby and manual flags. updateSchedule builds and sends nothing while it is null.
     */
    var heaterSchedule: VeranoDashboardData? = null

//region On Create View
    /**
     * initializes view bindings
     * */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_verano_create_schedule, container, false)
        binding = VeranoCreateScheduleBinding.bind(view)
        return binding.root
    }
//endregion
//region On View Created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //add heater schedule day's to schedule adapter
        scheduleDaysAdapter.addDay(ScheduledDays(0, getString(R.string.mon)))
        scheduleDaysAdapter.addDay(ScheduledDays(1, getString(R.string.tue)))
        scheduleDaysAdapter.addDay(ScheduledDays(2, getString(R.string.wed)))
        scheduleDaysAdapter.addDay(ScheduledDays(3, getString(R.string.thu)))
        scheduleDaysAdapter.addDay(ScheduledDays(4, getString(R.string.fri)))
        scheduleDaysAdapter.addDay(ScheduledDays(5, getString(R.string.sat)))
        scheduleDaysAdapter.addDay(ScheduledDays(6, getString(R.string.sun)))
        binding.rvScheduleFor.adapter = scheduleDaysAdapter
        // Seven columns, so the seven day cells added above sit in a single row.
        binding.rvScheduleFor.layoutManager = GridLayoutManager(binding.rvScheduleFor.context, 7)
        scheduleDaysAdapter.onDayClickListener = ScheduleStateObserver(this@VeranoCreateScheduleFragment)
        //read the schedule passed in arguments
        readBundleArguments()
        //check all days is selected then update all mode switch
        binding.swAllDay.isSelected = scheduleDaysAdapter.isAllSelected()
        binding.etStartTime.setOnClickListener(this)
        binding.etEndTime.setOnClickListener(this)
        binding.btnCreate.setOnClickListener(this)
        // The knob and switch listeners are attached only after readBundleArguments has set the
        // knob progress and the switch state, so restoring an edited slot does not fire them.
        binding.kvTemperatureView.setTemperatureChangeListener(TemperatureKnobListener(this@VeranoCreateScheduleFragment))
        binding.swAllDay.setOnCheckedChangeListener(ModeSwitchListener(this@VeranoCreateScheduleFragment, 1))
        // Both collectors run on the fragment's lifecycleScope and are cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch { collectTemperatureState(this@VeranoCreateScheduleFragment) }
        lifecycleScope.launch { collectDialogState(this@VeranoCreateScheduleFragment) }
    }
//endregion
//region On Click
    override fun onClick(v: View?) {
        when (v) {
            binding.etStartTime -> showTimePicker(binding.etStartTime, true)
            binding.etEndTime -> showTimePicker(binding.etEndTime, false)
            binding.btnCreate -> {
                val currentTime = System.currentTimeMillis()
                // Returns before any check when the tap comes too soon, e.g. taps at t=10000 ms
                // and t=11500 ms lead to only one send.
                if (currentTime - lastClickTime < clickIntervalMs) return
                lastClickTime = currentTime
                val startTime = binding.etStartTime.text.toString()
                val endTime = binding.etEndTime.text.toString()
                // Copied into a local so that the smart cast to non-null holds inside the block
                // below.
                val scheduleTime = heaterSchedule
                var firstTimeRange: Schedule? = null
                var secondTimeRange: Schedule? = null
                //time ranges of both schedules, with the edited one replaced by the entered times
                if (scheduleTime != null) {
                    var getFirstStartTime = scheduleTime.scheduleList[0]
                    var getSecondStartTime = scheduleTime.scheduleList[1]
                    // Example: with stored slots 6:00 am–8:00 am and 6:00 pm–9:00 pm and position
                    // 1, the pair compared is the stored first slot and the newly entered times.
                    if (schedulePosition == 0) {
                        getFirstStartTime = VeranoScheduleItem(startTime, endTime, "")
                    } else {
                        getSecondStartTime = VeranoScheduleItem(startTime, endTime, "")
                    }
                    // parseTime turns the stored and entered text into Dates. These two ranges
                    // feed the overlap, gap and duplicate checks below.
                    firstTimeRange = Schedule(parseTime(getFirstStartTime.startTime), parseTime(getFirstStartTime.endTime))
                    secondTimeRange = Schedule(parseTime(getSecondStartTime.startTime), parseTime(getSecondStartTime.endTime))
                }
                // Only the first failing check shows its message. The day check runs only after
                // every time check has passed, and the mode checks only after that, so at most one
                // snackbar appears per tap.
                var isValid = true
                when {
                    startTime.isEmpty() -> {
                        showSnackbar(getString(R.string.please_select_a_valid_start_time))
                        isValid = false
                    }

                    endTime.isEmpty() -> {
                        showSnackbar(getString(R.string.please_select_a_valid_end_time))
                        isValid = false
                    }

                    else -> {
                        // The time checks take their times from scheduleItem, which the
                        // time-picker callback keeps in step with the two fields.
                        val tempStartTime = scheduleItem.startTime
                        val tempEndTime = scheduleItem.endTime
                        // Parsing with h:mm a gives times on the same base date, so their
                        // millisecond values can be compared and subtracted directly.
                        val startTimeDate = SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(tempStartTime)!!
                        val endTimeDate = SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(tempEndTime)!!
                        //time interval or gap check
                        when {
                            //check end time is smaller than start time
                            endTimeDate!!.before(startTimeDate) -> {
                                isValid = false
                                showSnackbar(getString(R.string.time_range_schedule_error))
                            }

                            //time between start time and end time check
                            ((endTimeDate.time - startTimeDate!!.time) / (1000 * 60)).toInt() < 5 -> {
                                // Reached when the slot is shorter than five whole minutes.
                                // Integer division drops the remainder, e.g. 6:00 am to 6:04 am
                                // gives 4 and is rejected, while 6:00 am to 6:05 am passes.
                                isValid = false
                                showSnackbar(getString(R.string.time_range_schedule_error))
                            }

                            //end time must not be after 11:59 pm
                            endTimeDate.after(SimpleDateFormat("h:mm a", Locale.ENGLISH).parse("11:59 pm")) -> {
                                isValid = false
                                showSnackbar(getString(R.string.time_range_schedule_error))
                            }

                            //check overlap time
                            if (heaterSchedule != null) {
                                // Two ranges are disjoint only if one starts strictly after the
                                // other ends. So 6:00–8:00 am with 7:00–9:00 am counts as an
                                // overlap, and so does 6:00–8:00 am with 8:00–10:00 am, because a
                                // shared boundary is not "after".
                                !(firstTimeRange!!.startTime.after(secondTimeRange!!.endTime) || secondTimeRange.startTime.after(firstTimeRange.endTime))
                            } else {
                                true
                            } -> {
                                isValid = false
                                showSnackbar(getString(R.string.overlap_schedule_error))
                            }

                            //two schedule have minimum one hour gap or not
                            if (heaterSchedule != null) {
                                (firstTimeRange!!.startTime.time - secondTimeRange!!.endTime.time).div(1000).div(60) in 1..59 || (secondTimeRange.startTime.time - firstTimeRange.endTime.time).div(1000).div(60) in 1..59
                            } else {
                                true
                            } -> {
                                // Reached when one slot ends 1 to 59 minutes before the other
                                // starts, e.g. an end at 8:00 am and a start at 8:30 am gives 30.
                                // A gap of 0 was already caught as an overlap.
                                isValid = false
                                showSnackbar(getString(R.string.timegap_schedule_error))
                            }

                            //is two times are different from the start
                            if (heaterSchedule != null) {
                                firstTimeRange!!.startTime == secondTimeRange!!.startTime || firstTimeRange.endTime == secondTimeRange.endTime
                            } else {
                                true
                            } -> {
                                isValid = false
                                showSnackbar(getString(R.string.duplicate_schedule_error))
                            }
                        }
                        //do further validations
                        if (isValid) {
                            //selected days check
                            if (!scheduleDaysAdapter.hasSelection()) {
                                isValid = false
                                showSnackbar(getString(R.string.please_choose_a_valid_weekdays))
                            }
                        }

                    }
                }
                if (isValid) {
                    //standby mode and manual mode check
                    if (heaterSchedule != null) {
                        // Standby is checked before manual mode, so when both flags are set only
                        // the standby message appears.
                        if (heaterSchedule!!.isStandBy) {
                            isValid = false
                            showSnackbar(getString(R.string.standby_mode_is_active))
                        } else if (heaterSchedule!!.isManualMode) {
                            isValid = false
                            showSnackbar(getString(R.string.manual_mode_is_active))
                        }
                    }
                    if (isValid) {
                        //update current scheduleItem days
                        val getSelectedDays = scheduleDaysAdapter.getSelectedDayIds()
                        // Builds a 7-character mask indexed by day id, Monday first, e.g. selected
                        // ids 0 and 2 give "1010000".
                        val finalSelectedDays = (0 until 7).map { if (it in getSelectedDays) '1' else '0' }.joinToString("")
                        scheduleItem.selectedDays = finalSelectedDays

                        //check current day is selected day or not
                        val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK).minus(2).let { if (it < 0) 6 else it }
                        if (finalSelectedDays[currentDay] == '1') {
                            if (heaterSchedule != null) {
                                //inform the user how long reaching the set temperature takes
                                val currentTemp: Float =
                                    scheduleItem.temperature.toFloat().minus(heaterSchedule!!.currentTemperature)
                                // currentTemp is the number of degrees still to heat. It is
                                // rounded up to the next multiple of 5 and read as minutes, e.g.
                                // 12 gives 12+5-2 = 15 minutes = 900000 ms, and an exact 10 still
                                // gives 15.
                                val time: Long = (currentTemp + 5 - currentTemp % 5).toLong() * 60 * 1000
                                val initialCalendar = Calendar.getInstance()
                                initialCalendar.timeInMillis = System.currentTimeMillis()
                                var hours = initialCalendar.get(Calendar.HOUR_OF_DAY)
                                val minutes = initialCalendar.get(Calendar.MINUTE)
                                // The current hour and minute are formatted as h:mm a and parsed
                                // back. This puts the result on the same base date as the parsed
                                // schedule start, e.g. 14:05 becomes "2:05 PM". On failure the
                                // value is null.
                                val currentTime: Long? = try {
                                    val fullDateTime = "$hours:$minutes"
                                    val sdf24 = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                                    val date24 = sdf24.parse(fullDateTime)
                                    val sdf12 = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                                    sdf12.timeZone = TimeZone.getDefault()
                                    val formattedDateTime12 = sdf12.format(date24!!)
                                    val parsedDateTime12 = sdf12.parse(formattedDateTime12)
                                    parsedDateTime12!!.time
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    null
                                }
                                // The dialog is shown only when the start is still ahead and the
                                // estimate is longer than the time left until it, e.g. 15 minutes
                                // needed with the start 10 minutes away. Otherwise the schedule is
                                // sent at once.
                                if (time > (SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(scheduleItem.startTime)!!.time - currentTime!!)
                                    && SimpleDateFormat("h:mm a", Locale.ENGLISH).parse(scheduleItem.startTime)!!.time > currentTime
                                ) {
                                    // The estimate is passed in whole minutes, e.g. 900000 ms
                                    // gives 15.
                                    val msg = getString(R.string.success_set_temperature, (time / 60000).toInt())
                                    vgDialog.configure(
                                        getString(R.string.schedule_temperature),
                                        msg,
                                        getString(R.string.ok),
                                        drawableRes = R.drawable.img_dialog_success
                                    )
                                    // updateSchedule is not called in this branch. The positive
                                    // button runs ScheduleFragmentResetAction instead.
                                    vgDialog.onPositive = ScheduleFragmentResetAction(this)
                                    vgDialog.show()
                                } else {
                                    updateSchedule()
                                }

                            }
                        } else {
                            // When today is not one of the selected days, no heating estimate is
                            // made and the schedule is sent directly.
                            updateSchedule()
                        }
                    }
                }
            }

        }
    }
//endregion
//region getBundleArguments
    private fun readBundleArguments() {
        // A "schedule" key puts the screen into edit mode and fills every control from that item.
        // Without the key only the create title is set, and scheduleItem is not assigned here.
        arguments?.let { bundle ->
            if (bundle.containsKey("schedule")) {
                val schedule: VeranoScheduleItem? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arguments?.getSerializable("schedule", VeranoScheduleItem::class.java)
                } else {
                    arguments?.getSerializable("schedule") as VeranoScheduleItem?
                }
                if (schedule != null) {
                    scheduleItem = schedule
                } else {
                    // A "schedule" key whose value is null stops the screen with an exception.
                    throw Exception("Not passed HeaterScheduleItem to VeranoCreateScheduleFragment")
                }
                isScheduleEdit = bundle.getBoolean("schedule_edit", false)
                // Defaults to slot 0 when the caller passes no position.
                schedulePosition = bundle.getInt("schedule_position", DEFAULT_POSITION)
                // The edit title is set whenever a schedule is passed, whatever schedule_edit
                // holds.
                setToolbarTitle(getString(R.string.edit_schedule))

                //update view with parsed bundle schedule data
                val parsedTemperature = scheduleItem.temperature.toFloat()
                binding.kvTemperatureView.setKnobProgress(parsedTemperature)
                binding.tvSetTemperature.text = getString(R.string.verano_temperature_with_unit_int, parsedTemperature.toInt())
                binding.etStartTime.setText(scheduleItem.startTime)
                binding.etEndTime.setText(scheduleItem.endTime)
                // Collects the indices of the '1' characters, e.g. "1010001" gives [0, 2, 6].
                // Seven hits use setAllSelected instead of selecting each day.
                val selectedIndex = scheduleItem.selectedDays.mapIndexedNotNull { index, char -> if (char == '1') index else null }
                if (selectedIndex.size == 7) {
                    scheduleDaysAdapter.setAllSelected(true)
                } else {
                    scheduleDaysAdapter.selectDays(ArrayList<Number>(selectedIndex))
                }
                binding.swAllDay.isChecked = scheduleItem.selectedDays.all { it == '1' }

            } else {
                setToolbarTitle(getString(R.string.create_schedule))
            }
        }
    }
//endregion
//region updateSchedule
    fun updateSchedule() {
        // With no dashboard data, nothing is built or sent.
        val currentSchedule = heaterSchedule
        if (currentSchedule != null) {
            // The edited slot comes from scheduleItem and the other slot from the stored list, so
            // the week string describes both slots.
            val getFirstTime = if (schedulePosition == 0) scheduleItem else currentSchedule.scheduleList[0]
            val getSecondTime = if (schedulePosition == 0) currentSchedule.scheduleList[1] else scheduleItem
            // The day string maps '0' to '#' and '1' to '$', so "1100000" becomes "$$#####". The
            // edited slot's days come from the item being edited, the other's from the dashboard
            // list, and are joined into a 20-char string: "x", 7 chars, 7 chars, then "#yyoz".
            val firstStartTime = getFirstTime.selectedDays.replace("0", "#").replace("1", "\$")
            val secondStartTime = getSecondTime.selectedDays.replace("0", "#").replace("1", "\$")
            val finalString = "x" + firstStartTime + secondStartTime + "#yy" + "oz"
            val startTime = scheduleItem.startTime
            val endTime = scheduleItem.endTime
            val temperature = scheduleItem.temperature
            val position = schedulePosition
            //hours and minutes of start and end time, temperature and schedule position
            var scheduleValues: List<String> = ArrayList()
            // The times are parsed as h:mm a and reformatted as 24-hour HH and mm, e.g. "6:30 pm"
            // gives hour 18 and minute 30.
            try {
                val format = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                val startDate = format.parse(startTime)
                val startHour = SimpleDateFormat("HH", Locale.ENGLISH).format(startDate).toInt()
                val startMinute = SimpleDateFormat("mm", Locale.ENGLISH).format(startDate).toInt()
                val endDate = format.parse(endTime)
                val endHour = SimpleDateFormat("HH", Locale.ENGLISH).format(endDate).toInt()
                val endMinute = SimpleDateFormat("mm", Locale.ENGLISH).format(endDate).toInt()
                scheduleValues = listOf(
                    startHour.toString(),
                    startMinute.toString(),
                    endHour.toString(),
                    endMinute.toString(),
                    temperature,
                    position.toString()
                )
            } catch (e: Exception) {
                //on a parse failure the list stays empty
            }
            //each value is sent as a character shifted by 35
            val startHourChar = scheduleValues[0].toInt() + 35
            // Example: hour 18 becomes code 53 ('5') and minute 30 becomes 65 ('A'). The
            // temperature is shifted as a Float and truncated when written, so 25 becomes 60
            // ('<').
            val endHourChar = scheduleValues[2].toInt() + 35
            val startMinuteChar = scheduleValues[1].toInt() + 35
            val endMinuteChar = scheduleValues[3].toInt() + 35
            val temperatureChar = scheduleValues[4].toFloat() + 35
            val schedulePositionValue = scheduleValues[5]
            // The edited slot's characters are overwritten in a copy of the device's current
            // schedule string, and the other slot's characters stay untouched. The string needs at
            // least 19 characters for the replace at 17..19.
            val schedulerBuffer = StringBuffer(currentSchedule.scheduleData)
            // Layout: index 1–2 holds the start hour and minute of slot 0 and 3–4 those of slot 1;
            // 5–6 and 7–8 hold the end hour and minute of slots 0 and 1; 9 and 10 hold their
            // temperatures.
            if (schedulePositionValue == "0") {
                schedulerBuffer.replace(1, 2, startHourChar.toChar().toString())
                schedulerBuffer.replace(2, 3, startMinuteChar.toChar().toString())
                schedulerBuffer.replace(5, 6, endHourChar.toChar().toString())
                schedulerBuffer.replace(6, 7, endMinuteChar.toChar().toString())
                schedulerBuffer.replace(9, 10, temperatureChar.toInt().toChar().toString())
            } else {
                schedulerBuffer.replace(3, 4, startHourChar.toChar().toString())
                schedulerBuffer.replace(4, 5, startMinuteChar.toChar().toString())
                schedulerBuffer.replace(7, 8, endHourChar.toChar().toString())
                schedulerBuffer.replace(8, 9, endMinuteChar.toChar().toString())
                schedulerBuffer.replace(10, 11, temperatureChar.toInt().toChar().toString())
            }
            // Characters 17 and 18 are always set to "yy", whatever they held before.
            schedulerBuffer.replace(17, 19, "yy")
            val requestCommand = schedulerBuffer.toString()
            viewModel.setLoadState(LoadState.Loading)
            Logger2.debug("Verano", "updateScheduleData scheduleDataCommand : $requestCommand")
            Logger2.debug("Verano", "updateScheduleData weekDaysCommand : $finalString")
            // Ids 202 and 203 go with the schedule string and the week string, here and again in
            // addSavingDisabledCommand below.
            viewModel.parseScheduleData(202, requestCommand)
            viewModel.parseScheduleDays(203, finalString)
            val params = viewModel.dashboardState
            // Each request carries the whole settings and they may land in either order, so the days
            // go into the schedule's request as well.
            params.value.veranoSettings?.weeklySetting = finalString
            // Request type 1 carries the schedule string and type 4 the week string. Both embed
            // the same veranoSettings, which already holds the new week string.
            val jsonRequest = VeranoRequestFactory.buildUpdateRequest(1, requestCommand, params.value.veranoSettings, viewModel.deviceInfo)
            val scheduleNousCommand = viewModel.gson.toJson(jsonRequest)
            val scheduleWeekNousCommand = viewModel.gson.toJson(
                VeranoRequestFactory.buildUpdateRequest(4, finalString, params.value.veranoSettings, viewModel.deviceInfo)
            )
            Logger2.debug("Verano", "updateScheduleData scheduleNousCommand : $scheduleNousCommand")
            Logger2.debug("Verano", "updateScheduleData scheduleWeekNousCommand : $scheduleWeekNousCommand")
            // Both commands go out in one list: 305 with the schedule string and 306 with the week
            // string, each carrying its JSON form.
            viewModel.sendCommandListDirect(
                listOf(
                    SocketCommand(305, requestCommand, nousCommand = scheduleNousCommand),
                    SocketCommand(306, finalString, nousCommand = scheduleWeekNousCommand)
                )
            )
            viewModel.addSavingDisabledCommand(202)
            viewModel.addSavingDisabledCommand(203)
            // This scope is not tied to the fragment's lifecycle, so the coroutine keeps running
            // after the screen is left.
            CoroutineScope(Dispatchers.IO).launch { UpdateScheduleDataCoroutine(viewModel).run() }
        }
    }
//endregion
//region showSnackbar
    /**
     * shows snackbar message to inform the user with error messages
     * @param [message] message to be show inside snackbar message
     * */
    private fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message)
    }
//endregion
//region showTimePicker
    /**
     * shows time picker dialog
     * */
    private fun showTimePicker(targetEditText: TextInputEditText, isStartTime: Boolean) {
        // The picker is not shown again while it is already added.
        if (!timePickerDialog.isAdded) {
            // The picker opens at the time already in the field. If the text is empty or does not
            // parse, the calendar keeps the current time.
            val time = targetEditText.text.toString()
            val initialCalendar = Calendar.getInstance()
            try {
                val format = SimpleDateFormat("h:mm a", Locale.ENGLISH)
                initialCalendar.time = format.parse(time)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // HOUR_OF_DAY gives 0–23, so "6:30 pm" opens the picker at 18:30.
            val hour = initialCalendar.get(Calendar.HOUR_OF_DAY)
            val minute = initialCalendar.get(Calendar.MINUTE)
            timePickerDialog.hour = hour
            timePickerDialog.minute = minute
            timePickerDialog.show(parentFragmentManager, "TimePickerDialog")
            // The callback lowercases the picked text and writes it both to the field and to
            // scheduleItem, which is where the checks in onClick read the times from.
            timePickerDialog.onTimeSelected = { timeSet ->//set selected time on edit text
                val updatedTime = timeSet.lowercase()
                targetEditText.setText(updatedTime)
                if (isStartTime) {
                    scheduleItem.startTime = updatedTime
                } else {
                    scheduleItem.endTime = updatedTime
                }
            }
        }
    }
//endregion
//region Companion object
    companion object {
        /**
         * Slot used when the arguments carry no position, and the initial value of
         * schedulePosition.
         */
        private const val DEFAULT_POSITION = 0
    }
//endregion
    data class Schedule(
        val startTime: Date,
        val endTime: Date
    )

}
//endregion
