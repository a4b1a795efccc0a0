/*
 * Opens the energy limit bottom sheet filled from the fragment's plug info, and sends the command
 * the user picks to the dashboard view model.
 */
package app.plug.ui

import app.stabilizer.EnergyLimitBottomSheet
import com.lorriro.smartv2.R

internal class EnergyLimitSheetJob(internal val fragment: PlugLimitSetTabFragment) {
    fun run() {
        (fragment.getString(R.string.energy_limit_settings)).let {
            EnergyLimitBottomSheet.newInstance(
                it,
                fragment.plugInfo?.energyLimitUnit.toString(),
                fragment.plugInfo?.energyLimitDuration.toString(),
                fragment.plugInfo?.isRepeatModeOn ?: false
                )
                .apply {
                    // Called back by the sheet with the chosen command.
                    onValueSelected = { command ->
                        fragment.dashboardViewModel.sendEnergyLimit(command)
                    }
                }.show(fragment.parentFragmentManager, null)
        }
    }
}
