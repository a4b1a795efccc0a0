package heater.ui

import androidx.lifecycle.lifecycleScope
import app.stabilizer.EnergyLimitBottomSheet
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Shows the energy limit bottom sheet prefilled with the current settings and
 * sends the selected command.
 */
class EnergyLimitSheetCoroutine(
    private val fragment: HeaterSettingsFragment
) {
    /**
     * Builds and shows the sheet, then returns; the chosen command arrives later through
     * onValueSelected.
     */
    suspend fun run() {
        EnergyLimitBottomSheet.newInstance(
            fragment.getString(R.string.energy_limit_settings),
            fragment.heaterStatus?.energyLimitUnit.toString(),
            fragment.heaterStatus?.energyLimitDuration.toString(),
            fragment.heaterStatus?.isRepeatModeOn ?: false
        ).apply {
            // The feedback coroutine is launched on the fragment's lifecycle scope, so the command
            // is sent without waiting for it.
            onValueSelected = { command: String ->
                fragment.lifecycleScope.launch { EnergyLimitCoroutine(fragment).run() }
                fragment.dashboardViewModel.sendSettingsCommand(command)
            }
        }.show(fragment.requireFragmentManager(), null)
    }
}
