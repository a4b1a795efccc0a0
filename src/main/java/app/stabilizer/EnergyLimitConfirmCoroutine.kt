package app.stabilizer

import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.base.vibrateDeviceShort

class EnergyLimitConfirmCoroutine constructor(val fragment: EnergySettingsFragment) {
    suspend fun run() {
        // Vibration happens on every call, including when the sheet cannot be opened.
        fragment.vibrateDeviceShort()
        // Launching a coroutine to handle UI updates
        if (fragment.energyInfo?.energyLimitUnit != null && fragment.energyInfo?.energyLimitDuration != null) {
            // The sheet's listener forwards the selected command string to dashboardViewModel.
            fragment.lifecycleScope.launch {
                EnergyLimitBottomSheet.newInstance(
                    title = fragment.getString(R.string.energy_limit_settings),
                    energyLimitUnit = "${fragment.energyInfo?.energyLimitUnit}",
                    energyLimitDuration = "${fragment.energyInfo?.energyLimitDuration}",
                    isRepeatModeOn = fragment.energyInfo?.isRepeatModeOn ?: false
                ).apply {
                    // Set value selection listener for the bottom sheet
                    onValueSelected = { command: String ->
                        fragment.dashboardViewModel.sendEnergyLimit(command)
                    }

                    show(fragment.parentFragmentManager, null)
                }
            }
        } else {
            // Either energy limit value is missing: show a network error to the user
            fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.network_error_common)
            )
        }
    }
}
