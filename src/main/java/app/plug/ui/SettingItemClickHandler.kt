/*
 * Handles taps on the smart tab's settings rows while the device is connected, dispatching on the
 * row id. Row 1 confirms reversing its checked state. Row 3 checks timers and the schedule before
 * offering a loop mode sheet. Row 0 picks a holiday-mode dialog by comparing today with the saved
 * start date. Row 4 confirms a child-lock change. The branches share the fragment's single
 * vgDialog and bottomSheetFragment, assigning their callbacks before showing them, and read device
 * state from helperSheet. Jobs are launched in the fragment's lifecycle scope and are not awaited.
 */
package app.plug.ui

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import app.model.SettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.util.ByteUtils

class SettingItemClickHandler(
    private val fragment: PlugSmartTabFragment
) : (SettingsItem) -> Unit {
    override fun invoke(item: SettingsItem) {
        // With no connection, every tap returns here, before any job, dialog or sheet starts.
        if (!fragment.dashboardViewModel.isConnected()) return
        // Ids other than 0, 1, 3 and 4 fall through with no effect.
        when (item.id) {
                1 -> {
                    // This job starts before the dialog is configured and runs alongside it;
                    // lifecycleScope cancels it if the fragment is destroyed.
                    fragment.lifecycleScope.launch {
                        SwitchClickedDelayJob(fragment)()
                    }

                    // The message asks to reverse this state. The positive action is given the
                    // state from before the click.
                    val currentToggleStatus = item.checked
                    // Example: a row with checked true shows the turn-off prompt and hands true to
                    // the positive action.
                    val title = if (currentToggleStatus) {
                        fragment.getString(R.string.plug_turn_off_itds)
                    } else {
                        fragment.getString(R.string.plug_turn_on_itds)
                    }
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.itds),
                        title,
                        fragment.getString(R.string.yes),
                        fragment.getString(R.string.no),
                        R.drawable.img_exclamation
                    )
                    fragment.vgDialog.onPositive = DismissAndRefreshAction2(fragment, currentToggleStatus)
                    fragment.vgDialog.onNegative = DismissToggleAction(fragment)
                    // Both callbacks are reassigned before show(), so actions left on the shared
                    // dialog by another branch do not carry over.
                    fragment.vgDialog.show()
                }

                3 -> {
                    // Without helperSheet this branch does nothing. Otherwise the checks run in
                    // order: an active loop timer wins over an enabled sleep timer, which wins
                    // over the schedule check.
                    fragment.helperSheet?.let { data ->
                        if (data.isLoopTimerOn) {
                            fragment.vgDialog.configure(
                                fragment.getString(R.string.loop_timer),
                                fragment.getString(R.string.plug_turn_off_loop_timer),
                                fragment.getString(R.string.yes),
                                fragment.getString(R.string.no),
                                R.drawable.img_question_mark
                            )
                            fragment.vgDialog.onPositive = DismissAndRefreshAction(fragment)
                            fragment.vgDialog.onNegative = DismissSheetAction(fragment)
                            fragment.vgDialog.show()
                        } else if (data.isSleepTimerEnabled) {
                            fragment.vgSnackbar.showMessage(
                                "",
                                fragment.getString(R.string.plug_off_timer_on_alert)
                            )
                        } else {
                            val scheduleString = data.scheduleData

                            // Each comma-separated entry counts as enabled when it is longer than
                            // 12 characters and has '1' at index 12. Shorter entries are skipped,
                            // and null data gives false. Example: with two 13-character entries,
                            // one ending in '1', the schedule counts as enabled.
                            val isScheduleEnabled = scheduleString?.split(",")?.any { dayStr ->
                                (dayStr.length > 12) && (dayStr[12] == '1')
                            } ?: false

                            if (isScheduleEnabled) {
                                fragment.vgSnackbar.showMessage(
                                    message = fragment.getString(R.string.warning_schedule_enabled)
                                )
                            } else {
                                // Show Loop Mode Selection BottomSheet
                                fragment.deviceViewModel.filterText = fragment.getString(R.string.select_loop_mode)
                                // The sheet's heading and items are stored on deviceViewModel,
                                // which the power-on-state handler also writes, so each opening
                                // replaces the previous list.
                                fragment.deviceViewModel.items = arrayListOf<BottomSheetSelectionItem>().apply {

                                    add(
                                        BottomSheetSelectionItem(
                                            id = 0,
                                            title = fragment.getString(R.string.loop_timer_repeat)
                                        )
                                    )

                                    add(
                                        BottomSheetSelectionItem(
                                            id = 1,
                                            title = fragment.getString(R.string.loop_timer_alternate)
                                        )
                                    )
                                }
                                // PlugLoopModeSelected receives the tapped item, whose id is 0 for
                                // repeat or 1 for alternate.
                                fragment.bottomSheetFragment.onItemSelected = PlugLoopModeSelected(fragment)
                                fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                            }
                        }
                    }
                }

                0 -> {
                    if (fragment.helperSheet != null) {
                        fragment.lifecycleScope.launch {
                            SwitchClickedSecondDelayJob(fragment)()
                        }

                        val today = ByteUtils.currentDate("dd/MM/yyyy")

                        // The code below does not wait for either launched job.
                        fragment.lifecycleScope.launch {
                            HolidayModeClickJob(fragment).run()
                        }

                        fragment.helperSheet?.let { data ->
                            if (data.isHolidayModeAdded) {
                                // Both !! asserts throw NullPointerException if currentDate
                                // returned null or a saved holiday mode has no start date.
                                val todayDate = today!!
                                val startDateStr = data.holidayModeStartDate!!

                                // Mode 3 is tried before modes 2 and 1. If none of them matches,
                                // no dialog opens and the tap only starts the two jobs.
                                when {
                                    ByteUtils.compareDate(todayDate, startDateStr, 3) -> {
                                        // Here the positive button is labelled disable and runs
                                        // HolidayEditConfirmAction, while the negative edit button
                                        // runs OpenHolidayModeDialogAction.
                                        fragment.vgDialog.configure(
                                            fragment.getString(R.string.holiday_mode),
                                            fragment.getString(R.string.overrite_date),
                                            fragment.getString(R.string.disable),
                                            fragment.getString(R.string.edit),
                                            R.drawable.img_question_mark
                                        )
                                        fragment.vgDialog.onPositive = HolidayEditConfirmAction(fragment)
                                        fragment.vgDialog.onNegative = OpenHolidayModeDialogAction(fragment)
                                        fragment.vgDialog.show()
                                    }

                                    ByteUtils.compareDate(todayDate, startDateStr, 2) ||
                                            ByteUtils.compareDate(todayDate, startDateStr, 1) -> {
                                        fragment.vgDialog.configure(
                                            fragment.getString(R.string.holiday_mode),
                                            fragment.getString(R.string.holiday_mode_disable_confirmation),
                                            fragment.getString(R.string.yes),
                                            fragment.getString(R.string.no),
                                            R.drawable.img_question_mark
                                        )
                                        fragment.vgDialog.onPositive = HolidayModeLauncher(fragment)
                                        fragment.vgDialog.onNegative = DismissDialogAction3(fragment)
                                        fragment.vgDialog.show()
                                    }
                                }
                            } else {
                                // With no saved holiday mode, the edit dialog opens with both
                                // arguments null.
                                fragment.showHolidayModeEditDialog(null, null)
                            }
                        }
                    }
                }

                4 -> {
                    // helperSheet and its isChildLockOn must be non-null here, or !! throws.
                    // Example: with the lock on, the prompt uses the lower-case disable text;
                    // otherwise it uses the enable text.
                    val isChildLockOn = fragment.helperSheet?.isChildLockOn!!
                    fragment.vgDialog.configure(
                        fragment.getString(R.string.child_lock),
                        fragment.getString(
                            R.string.child_lock_on_off_confirmation, if (isChildLockOn) fragment.getString(
                                R.string.disable_lower_case)
                            else fragment.getString(R.string.enable)
                        ),
                        fragment.getString(R.string.yes),
                        fragment.getString(R.string.no),
                        R.drawable.img_question_mark
                    )
                    fragment.vgDialog.onPositive = ChildLockToggleAction(fragment)
                    fragment.vgDialog.onNegative = DialogDismissAction(fragment)
                    fragment.vgDialog.show()

                    // Unlike branch 1, the job here is launched only after show() returns, and it
                    // does not wait for the dialog.
                    fragment.lifecycleScope.launch {
                        SwitchClickedThirdJob(fragment)()
                    }
                }
            }

    }
}
