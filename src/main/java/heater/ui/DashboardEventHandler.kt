/*
 * Handles a click on one of the settings switches in HeaterSettingsFragment by dispatching on the
 * PlugOption's groupNumber to holiday mode, child lock, energy limit, geofence, auto shut-off,
 * sterilizing mode or dry heat handling. Most branches reuse the fragment's single vgDialog:
 * configure sets the title, message, button labels and icon, then onNegative and onPositive are
 * assigned, and only then is show called. Every dialog branch assigns both callbacks between
 * configure and show. Each group also launches at least one coroutine in the fragment's
 * lifecycleScope, and the UI work continues without waiting for it.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import app.plug.PlugOption
import app.state.DeviceState
import app.util.ByteUtils
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Implements (PlugOption) -> Unit, so an instance can be passed wherever a plain click callback
 * taking a PlugOption is expected; it keeps no state beyond the fragment reference.
 */
class DashboardEventHandler(private val fragment: HeaterSettingsFragment) : (PlugOption) -> Unit {
    override fun invoke(SwitchClickedStep: PlugOption) {
        with(fragment) {
            // Groups are matched by value, so 6 appearing before 5 has no effect. Any group
            // outside 0 to 6 falls to the empty else and does nothing.
            when (SwitchClickedStep.groupNumber) {
                0 -> {
                    lifecycleScope.launch { switchClickedStep3Coroutine(fragment) }
                    // The "dd/MM/yyyy" pattern is the format that the compareDate calls below
                    // receive together with the stored holiday start date.
                    val currentDate = ByteUtils.currentDate("dd/MM/yyyy")
                    lifecycleScope.launch { HolidayModeClickCoroutine() }
                    val heaterStatus = heaterStatus
                    // When heaterStatus is null, nothing happens after the two launched
                    // coroutines: no holiday dialog is shown.
                    heaterStatus?.let {
                        if (it.isHolidayModeAdded) {
                            // Requires a start date whenever isHolidayModeAdded is true; the !!
                            // throws if it is missing.
                            val startDate = it.holidayModeStartDate!!
                            // This when has no else, so if none of the three comparisons (modes 3,
                            // 2, 1) matches, no dialog is shown. The first match wins, which makes
                            // the order of the checks significant.
                            when {
                                // After currentDate!! succeeds, the local val is smart-cast to
                                // non-null, which is why the two later branches pass it without
                                // another assertion.
                                ByteUtils.compareDate(currentDate!!, startDate, 3) -> {
                                    vgDialog.configure(
                                        title = getString(R.string.holiday_mode),
                                        message = getString(R.string.overrite_date),
                                        negativeText = getString(R.string.disable),
                                        positiveText = getString(R.string.edit),
                                        drawableRes = R.drawable.img_question_mark,
                                    )
                                    // Here negative is "Disable" and positive is "Edit". In the 2
                                    // and 1 branches negative is "Yes", so actions are wired by
                                    // label: the positive (Edit) button runs onPositive.
                                    vgDialog.onNegative = ConfirmHolidayModeAction(fragment = fragment)
                                    vgDialog.onPositive = HolidayConfirmAction(fragment = fragment)
                                    vgDialog.show()
                                }

                                // Branches 2 and 1 build identical Yes/No dialogs with identical
                                // actions; only the compareDate mode that selects them differs.
                                ByteUtils.compareDate(currentDate, startDate, 2) -> {
                                    vgDialog.configure(
                                        title = getString(R.string.holiday_mode),
                                        message = getString(R.string.holiday_mode_disable_confirmation),
                                        negativeText = getString(R.string.yes),
                                        positiveText = getString(R.string.no),
                                        drawableRes = R.drawable.img_question_mark,
                                    )
                                    // "Yes" ends holiday mode through the view model and dismisses
                                    // the dialog, as HolidayModeConfirmAction shows; "No" runs
                                    // DismissSheetAction.
                                    vgDialog.onNegative = HolidayModeConfirmAction(fragment = fragment)
                                    vgDialog.onPositive = DismissSheetAction(fragment)
                                    vgDialog.show()
                                }

                                ByteUtils.compareDate(currentDate, startDate, 1) -> {
                                    vgDialog.configure(
                                        title = getString(R.string.holiday_mode),
                                        message = getString(R.string.holiday_mode_disable_confirmation),
                                        negativeText = getString(R.string.yes),
                                        positiveText = getString(R.string.no),
                                        drawableRes = R.drawable.img_question_mark,
                                    )
                                    vgDialog.onNegative = HolidayModeConfirmAction(fragment = fragment)
                                    vgDialog.onPositive = DismissSheetAction(fragment)
                                    vgDialog.show()
                                }
                            }
                        } else
                            showHolidayModeDialog(null, null)
                    }
                }

                1 -> {
                    // Comparing with == true treats a null enabled the same as false, so a null
                    // state takes the "turn on" message path.
                    if (SwitchClickedStep.enabled == true)
                        showChildLockDialog(getString(R.string.child_lock_off_message), true)
                    else {
                        // Falls back to 40 when heaterStatus or its childLockTemp is null. The
                        // value is inserted into the child_lock_on_message format string.
                        val value: Int = heaterStatus?.childLockTemp?.toInt() ?: 40

                        showChildLockDialog(
                            getString(R.string.child_lock_on_message, "$value"),
                            false
                        )
                    }
                    // Launched after the dialog has been requested in either branch, so it runs
                    // for both the on and the off case.
                    lifecycleScope.launch { ChildLockDialogCoroutine(fragment).run() }
                }

                2 -> {
                    // If the switch is currently enabled, the dialog offers Disable/Edit.
                    // Otherwise it offers Yes/No, where Yes opens the energy limit sheet.
                    if (SwitchClickedStep.enabled == true) {
                        vgDialog.configure(
                            title = getString(R.string.energy_limit),
                            message = getString(R.string.energy_limit_off_confirmation),
                            negativeText = getString(R.string.disable),
                            positiveText = getString(R.string.edit),
                            drawableRes = R.drawable.img_question_mark,
                        )
                        vgDialog.onNegative = ReleaseDashboardAndDismiss(fragment = fragment)
                        vgDialog.onPositive = SubmitSettingsAction(fragment = fragment)
                        vgDialog.show()
                    } else {
                        vgDialog.configure(
                            title = getString(R.string.energy_limit),
                            message = getString(R.string.energy_limit_on_confirmation),
                            negativeText = getString(R.string.yes),
                            positiveText = getString(R.string.no),
                            drawableRes = R.drawable.img_question_mark,
                        )
                        vgDialog.onNegative = OpenEnergyLimitSheetAction(fragment)
                        vgDialog.onPositive = HeaterSheetDismissAction(fragment)
                        vgDialog.show()
                    }
                    // Launched regardless of which energy limit dialog was chosen.
                    lifecycleScope.launch { EnergyLimitCoroutine(fragment).run() }
                }

                3 -> {
                    lifecycleScope.launch { switchClickedStep4Coroutine(fragment) }
                    // The Paired and Scanning states each produce only a snackbar. The geofence
                    // dialog or the battery optimization check is reached only in any other state.
                    if (dashboardViewModel.sendStateFlowAlt.value == DeviceState.Paired)
                        vgSnackbar.showMessage(message = getString(R.string.geo_fence_not_in_wifi_direct_alert))
                    else if (dashboardViewModel.sendStateFlowAlt.value == DeviceState.Scanning)
                        vgSnackbar.showMessage(message = getString(R.string.geo_fence_not_in_ble_alert))
                    else {
                        // A null deviceInfo or isGeofenceOn counts as off, which leads to
                        // checkBatteryOptimization instead of the edit dialog.
                        if (dashboardViewModel.deviceInfo?.isGeofenceOn == true)
                            showGeofenceEditDialog()
                        else checkBatteryOptimization()
                    }
                }

                4 -> {
                    lifecycleScope.launch { switchClickedStep5Coroutine(fragment) }
                    // Requires heaterStatus to be non-null; the !! throws otherwise. The flag read
                    // here picks the message wording and is passed to the Yes action.
                    val isAutooffEnabled = heaterStatus?.isAutoOffEnabled!!
                    // The verb in the message is the opposite of the current state: "enable" when
                    // auto-off is false and "disable" when it is true.
                    vgDialog.configure(
                        title = getString(R.string.auto_shut_off),
                        message = getString(R.string.auto_off_confirmation_message, getString(if (!isAutooffEnabled) R.string.enable else R.string.disable)),
                        negativeText = getString(R.string.yes),
                        positiveText = getString(R.string.no),
                        drawableRes = R.drawable.img_question_mark,
                    )
                    // ApplyRuleAction receives the state as it was before the click, not the state
                    // the user is choosing.
                    vgDialog.onNegative = ApplyRuleAction(fragment, isAutooffEnabled)
                    vgDialog.onPositive = HeaterDialogDismissAction(fragment = fragment)
                    vgDialog.show()
                }

                // This is the only branch that passes a warningMessage to configure.
                6 -> {
                    lifecycleScope.launch { SmartSettingsSwitchDelayTwo(fragment).run() }

                    // Requires heaterStatus to be non-null. The message resource is chosen by the
                    // current flag: the disable text when dry heat is on, the enable text when it
                    // is off.
                    val isDryHeatEnabled = heaterStatus?.isDryHeatEnabled!!
                    vgDialog.configure(
                        title = getString(R.string.dry_heat),
                        message = getString(if (isDryHeatEnabled) R.string.dry_heat_disable_confirmation_message else R.string.dry_heat_enable_confirmation_message),
                        negativeText = getString(R.string.yes),
                        positiveText = getString(R.string.no),
                        drawableRes = R.drawable.img_question_mark,
                        warningMessage = getString(R.string.dry_heat_warning_message)
                    )
                    // The Yes action gets the pre-click dry heat flag, the same pattern as auto
                    // shut-off and sterilizing mode.
                    vgDialog.onNegative = PasswordRequiredAction(fragment, isDryHeatEnabled)
                    vgDialog.onPositive = DismissDialogAction2(fragment = fragment)
                    vgDialog.show()
                }

                5 -> {
                    lifecycleScope.launch { SmartSettingsSwitchDelay(fragment).run() }

                    // Requires heaterStatus to be non-null. The current flag picks "disable" or
                    // "enable" for the message and is handed to SterilizingModeToggleAction.
                    val isSterilizingModeEnabled = heaterStatus?.isSterilizingModeEnabled!!
                    vgDialog.configure(
                        title = getString(R.string.sterilizing_mode),
                        message = getString(R.string.sterilizing_mode_confirmation_message, getString(if (isSterilizingModeEnabled) R.string.disable_lower_case else R.string.enable)),
                        negativeText = getString(R.string.yes),
                        positiveText = getString(R.string.no),
                        drawableRes = R.drawable.img_question_mark,
                    )
                    vgDialog.onNegative = SterilizingModeToggleAction(fragment, isSterilizingModeEnabled)
                    vgDialog.onPositive = DismissDialogAction3(fragment = fragment)
                    vgDialog.show()
                }

                else -> {}
            }
        }
    }
}
