/*
 * Handles a tap on a smart-settings row by item id: 0 holiday mode, 1 forced power cut duration, 2
 * turbo charging, 3 appliance mode, 4 extra backup. Each branch checks the device's charging
 * settings and then either toggles the mode on the dashboard view model, opens a confirmation
 * dialog or bottom sheet, or shows a snackbar explaining why the change is not allowed. Nothing
 * happens while disconnected or before charging settings are known, and unrecognised ids are
 * ignored.
 */
package app.inverter2

import app.model.BottomSheetSelectionItem
import app.model.SmartSettingsItem
import app.dialog.SnackbarDialog
import com.lorriro.smartv2.R

class ModeSelectionHandler(private val fragment: InverterSmartSettingsFragment) : (SmartSettingsItem) -> Unit {
    override fun invoke(item: SmartSettingsItem) {
        val frag = fragment
        val dashboardViewModel = frag.dashboardViewModel

        // Check if device is connected
        if (!dashboardViewModel.isConnected()) {
            // Returns silently while disconnected, with no message to the user.
            return
        }

        // Settings not yet received end the tap silently as well.
        val chargingSettings = frag.chargingSettings ?: return
        val itemId = item.id
        val currentStateEnabled = item.isOn
        val isHolidayModeEnabled = chargingSettings.isHolidayModeEnabled

        when (itemId) {
            // Holiday mode
            0 -> {
                // When holiday mode is on, the tap toggles it at once; when it is off,
                // holidayModeDialog is shown instead of toggling.
                if (currentStateEnabled) {
                    dashboardViewModel.toggleHolidayMode()
                    return
                }
                frag.holidayModeDialog.show()
                return
            }
            // Forced power cut duration
            1 -> {
                if (isHolidayModeEnabled) {
                    frag.vgSnackbar.showMessage(
                        message = frag.getString(R.string.holiday_mode_active)
                    )
                    return
                }

                // Options are built from TimeoutOption; for example, with smart off the sheet
                // lists 30, 60 and 120 minutes plus the no-cut entry, four rows in all, each id
                // being the minute count.
                val options = mutableListOf<BottomSheetSelectionItem>()
                val times = if (frag.isSmartEnabled) {
                    listOf(
                        TimeoutOption.MIN_30,
                        TimeoutOption.MIN_60,
                        TimeoutOption.MIN_120,
                        TimeoutOption.MIN_180,
                        TimeoutOption.MIN_240
                    )
                } else {
                    listOf(
                        TimeoutOption.MIN_30,
                        TimeoutOption.MIN_60,
                        TimeoutOption.MIN_120
                    )
                }

                for (time in times) {
                    options.add(
                        BottomSheetSelectionItem(
                            id = time.minutes,
                            title = "${time.minutes} ${frag.requireContext().getString(R.string.mins)}"
                        )
                    )
                }
                // The -1 id marks the "no forced power cut" choice and is always the last row.
                options.add(
                    BottomSheetSelectionItem(
                        id = -1,
                        title = frag.requireContext().getString(R.string.no_forced_power_cut)
                    )
                )

                // The sheet's title, prompt and rows are written to the shared view model before
                // the sheet is shown.
                frag.inverterViewModel.value.filterText = frag.requireContext().getString(R.string.force_cut_duration)
                frag.inverterViewModel.value.selectedName = frag.requireContext().getString(R.string.select_time)
                frag.inverterViewModel.value.items = options

                frag.bottomSheetFragment.show(frag.parentFragmentManager, null)
                // ForceCutItemListener handles the chosen row; clearing onDismissed stops a
                // handler left by an earlier use of the shared sheet from running.
                frag.bottomSheetFragment.onItemSelected = ForceCutItemListener(frag)
                frag.bottomSheetFragment.onDismissed = null
                return
            }
            // Turbo charging
            2 -> {
                if (isHolidayModeEnabled) {
                    frag.vgSnackbar.showMessage(
                        message = frag.getString(R.string.holiday_mode_active)
                    )
                    return
                }
                // Turbo charging needs backup mode bit 8 set and mains force cut off; failing
                // either shows main_not_available.
                if (!chargingSettings.isBackupModeBit8Set() || chargingSettings.isMainsForceCutEnabled) {
                    frag.vgSnackbar.showMessage(
                        message = frag.getString(R.string.main_not_available)
                    )
                    return
                }
                // Uses the device's isTurboCharging flag rather than item.isOn to decide between
                // toggling directly and asking for confirmation.
                if (chargingSettings.isTurboCharging) {
                    dashboardViewModel.toggleTurboCharging()
                    return
                }
                frag.turboChargingDialog.show()
                return
            }
            // Appliance mode
            3 -> {
                // Blocked when holiday mode is on, bit 8 is set or the inverter is off; the
                // message follows that order, so with holiday mode on and power off the holiday
                // message is shown.
                if (isHolidayModeEnabled || chargingSettings.isBackupModeBit8Set() || !chargingSettings.isPowerOn) {
                    val messageResId = if (isHolidayModeEnabled) {
                        R.string.holiday_mode_active
                    } else if (chargingSettings.isBackupModeBit8Set()) {
                        R.string.main_already_available
                    } else {
                        R.string.Inverter_switch_off
                    }
                    frag.vgSnackbar.showMessage(
                        message = frag.getString(messageResId)
                    )
                    return
                }

                // A powerMode of 1 is treated as UPS mode.
                val isUpsMode = chargingSettings.powerMode == 1

                // The UPS warning only informs and does not return, so the toggle or dialog below
                // still follows.
                if (isUpsMode && !chargingSettings.isApplianceModeEnabled) {
                    frag.vgSnackbar.showMessage(
                        message = frag.getString(R.string.not_recommended_in_ups_mode)
                    )
                }

                if (currentStateEnabled) {
                    dashboardViewModel.toggleApplianceMode()
                    return
                }
                frag.applianceModeDialog.show()
                return
            }
            // Extra backup mode
            4 -> {
                // Turning extra backup off is allowed even in holiday mode, because this check
                // comes before the holiday check.
                if (currentStateEnabled) {
                    dashboardViewModel.toggleExtraBackup()
                    return
                }
                if (isHolidayModeEnabled) {
                    frag.vgSnackbar.showMessage(
                        message = frag.getString(R.string.holiday_mode_active)
                    )
                    return
                }
                // Enabling needs alarm flag 4; without it the user sees that extra backup is not
                // available.
                if (chargingSettings.isAlarmFlag4Set()) {
                    if (currentStateEnabled) {
                        dashboardViewModel.toggleExtraBackup()
                        return
                    }
                    frag.extraBackUpModeDialog.show()
                    return
                }
                frag.vgSnackbar.showMessage(
                    message = frag.getString(R.string.info_extra_backup_not_available)
                )
                return
            }
            else -> return
        }
    }
}
