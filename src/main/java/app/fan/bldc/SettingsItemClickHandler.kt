/*
 * Dispatches a tap on a smart-settings row by its id and does nothing while the device is
 * disconnected. Every branch launches a coroutine in the fragment's lifecycle scope alongside its
 * UI work. The fragment's fanState then decides between opening a picker or sheet and asking
 * through a confirmation dialog. Dialogs reuse the shared vgDialog in a fixed order: configure,
 * then assign onPositive and onNegative, then show. Each tap therefore replaces the listeners left
 * by the previous one. Ids outside 0 to 5 are ignored.
 */
package app.fan.bldc

import app.model.BottomSheetSelectionItem
import app.model.SettingsItem
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.lorriro.smartv2.R
import app.util.ByteUtils

class SettingsItemClickHandler(private val fragment: BldcSmartSettingsFragment) : Function1<SettingsItem, Unit> {
    override fun invoke(it: SettingsItem) {

        // Settings only react while the device is connected
        if (!fragment.dashboardViewModel.isConnected())
            return

        when (it.id) {
            0 -> {
                // The date string is force-unwrapped below, so a null result throws once holiday
                // mode has been added.
                val todayDate = ByteUtils.currentDate("dd/MM/yyyy")
                fragment.lifecycleScope.launch {
                    holidayModeClickCoroutine(fragment)
                }

                // A null fanState leaves only the launched coroutine running, and no dialog or
                // picker appears.
                val fanState = fragment.fanState
                if (fanState != null) {
                    if (fanState.isHolidayModeAdded) {
                        val holidayModeStartDate = fanState.holidayModeStartDate
                        // Comparison mode 3 is checked first and leads to the Disable or Edit
                        // dialog. Modes 2 or 1 lead to the yes or no disable prompt. If none of
                        // them holds, the tap shows nothing. A null start date throws here.
                        if (ByteUtils.compareDate(
                                todayDate!!,
                                holidayModeStartDate!!,
                                3
                            )
                        ) {
                            fragment.vgDialog.configure(
                                fragment.getString(R.string.holiday_mode),
                                fragment.getString(R.string.overrite_date),
                                fragment.getString(R.string.disable),
                                fragment.getString(R.string.edit),
                                drawableRes = R.drawable.img_question_mark
                            )
                            // The positive button (Disable) clears holiday mode and the negative one
                            // (Edit) opens the dates. Both listeners are set before show().
                            fragment.vgDialog.onPositive = HolidayConfirmAction(fragment)
                            fragment.vgDialog.onNegative = ApplyAndDismissAction(fragment)
                            fragment.vgDialog.show()
                        } else if (ByteUtils.compareDate(
                                todayDate,
                                holidayModeStartDate,
                                2
                            ) || ByteUtils.compareDate(todayDate, holidayModeStartDate, 1)
                        ) {
                            fragment.vgDialog.configure(
                                fragment.getString(R.string.holiday_mode),
                                fragment.getString(R.string.holiday_mode_disable_confirmation),
                                fragment.getString(R.string.yes),
                                fragment.getString(R.string.no),
                                drawableRes = R.drawable.img_question_mark
                            )
                            fragment.vgDialog.onPositive =
                                HolidayConfirmAction(fragment)
                            fragment.vgDialog.onNegative =
                                DismissDialogAction(fragment)
                            fragment.vgDialog.show()
                        }
                    } else {
                        // With no holiday mode added, the date picker opens without preset dates.
                        fragment.showHolidayDatePicker(null, null)
                    }
                }
            }

            1 -> {
                // Fan timer clicked
                if (!fragment.fanState?.fanTimerOnOffStatus!!) {
                    fragment.lifecycleScope.launch {
                        fragment.fanTimerSheetCoroutine()
                    }
                    fragment.activityViewModel.filterText = fragment.getString(R.string.choose_a_time_limit)
                    // The sheet offers 1 to 8 hours, with the item id equal to the hour count. For
                    // example, id 1 is titled "1 hour" and id 3 "3 hours", using the string
                    // resources.
                    fragment.activityViewModel.items = (1..8).map {
                        BottomSheetSelectionItem(it, title = "$it ${if (it == 1) fragment.getString(R.string.hour) else fragment.getString(
                            R.string.hours)}" )
                    }
                    fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                    // FanTimerSelectionHandler receives the hour item chosen in the sheet.
                    fragment.bottomSheetFragment.onItemSelected = FanTimerSelectionHandler(fragment)
                } else {
                    fragment.lifecycleScope.launch {
                        switchClicked(fragment)
                    }
                    // When the timer is already on, this fixed timer value is sent directly
                    // instead of opening the sheet.
                    fragment.dashboardViewModel.setTimerValue("00400000")
                }
            }

            2 -> {
                // Alarm clicked
                if (!fragment.fanState?.sleepModeOnOffStatus!!) {
                    fragment.lifecycleScope.launch {
                        sleepModeReminderCoroutine(fragment)
                    }
                    fragment.timePickerDialog.show(fragment.parentFragmentManager, "TimePickerDialog")
                    // TimeSelectionHandler receives the time chosen in the picker.
                    fragment.timePickerDialog.onTimeSelected = TimeSelectionHandler(fragment)
                } else {
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.alarm),
                        fragment.getString(R.string.confirm_disable_alarm),
                        fragment.getString(R.string.yes),
                        fragment.getString(R.string.no),
                        drawableRes = R.drawable.img_exclamation
                    )
                    // In this branch the coroutine is launched after configure but before the
                    // listeners are set and the dialog is shown.
                    fragment.lifecycleScope.launch {
                        fragment.sleepReminderOffDialog()
                    }

                    // The positive button (Yes) confirms disabling the alarm and the negative one
                    // cancels.
                    fragment.vgDialog.onPositive = SleepReminderConfirmAction(fragment)
                    fragment.vgDialog.onNegative = SleepReminderCancelAction(fragment)
                    fragment.vgDialog.show()
                }
            }
            3 -> {
                // Buzzer switch clicked
                fragment.lifecycleScope.launch {
                    switchClickedFollowUp(fragment)
                }
                // The current buzzer status is passed on unchanged, so the dialog can word the
                // confirmation for the state being changed. A null status throws.
                if (fragment.fanState?.buzzerStatus!!) {
                    fragment.showBuzzerConfirmDialog(true)
                } else {
                    fragment.showBuzzerConfirmDialog(false)
                }
            }

            4 -> {
                fragment.lifecycleScope.launch {
                    displayFlipClickCoroutine(fragment)
                }

                // Display flip can be changed only while the display UI is enabled. The message
                // and FanModeApplyAction both use the current flip state. If the display UI is not
                // enabled, a snackbar appears only when displayFlip is false; otherwise the tap
                // does nothing beyond the coroutine.
                if (fragment.fanState?.fanDisplayUiEnabled == true) {

                    val isCurrentlyFlipped = fragment.fanState?.displayFlip == true
                    fragment.vgDialog.configure(
                        title = fragment.getString(R.string.bldc_display_flip_label),
                        message = if (!isCurrentlyFlipped)
                            fragment.getString(R.string.confirm_enable_display_flip)
                        else
                            fragment.getString(R.string.confirm_disable_display_flip),
                        positiveText = fragment.getString(R.string.yes),
                        negativeText = fragment.getString(R.string.no),
                        drawableRes = R.drawable.img_exclamation
                    )

                    fragment.vgDialog.onPositive =
                        FanModeApplyAction(
                            fragment,
                            isCurrentlyFlipped
                        )
                    fragment.vgDialog.onNegative =
                        DismissDialogAction(
                            fragment
                        )

                    fragment.vgDialog.show()

                } else if (fragment.fanState?.displayFlip == false && !fragment.fanState?.displayFlip!!
                ) {
                    // Display Flip is OFF and trying to enable
                    fragment.vgSnackbar.showMessage(
                        title = fragment.getString(R.string.alert_display_flip_enable))

                }
            }

            5 -> {
                fragment.lifecycleScope.launch {
                    fanUiEnableCoroutine(fragment)
                }
                // A missing fanState counts as disabled here. The same flag chooses the message
                // and is handed to ToggleFanPowerAction.
                val isEnabled = fragment.fanState?.fanDisplayUiEnabled == true
                fragment.vgDialog.configure(
                    title = fragment.getString(R.string.bldc_fan_display_ui_label),
                    message = if (isEnabled) fragment.getString(R.string.confirm_disable_fan_display_ui)
                                  else fragment.getString(R.string.confirm_enable_fan_display_ui),
                    positiveText = fragment.getString(R.string.yes),
                    negativeText = fragment.getString(R.string.no),
                    drawableRes = R.drawable.img_exclamation
                )

                fragment.vgDialog.onPositive =
                    ToggleFanPowerAction(
                        fragment,
                        isEnabled
                    )

                fragment.vgDialog.onNegative =
                    DismissDialogAction(fragment)

                fragment.vgDialog.show()
            }
        }
    }

}
