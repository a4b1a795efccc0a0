/*
 * Confirm action for the power saver dialog: starts the fragment's power-mode change coroutine,
 * closes the dialog, and passes size to setPowerSaverMode.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class PowerSaverConfirmAction(val owner: InverterSmartSwitchSettingFragment, val size: Int) : () -> Unit {
    override fun invoke() {
        owner.lifecycleScope.launch {
            owner.inverterSmartSwitchSettingFragmentPowerModeChange()
        }
        owner.powerSaverDialog.dismiss()
        owner.dashboardViewModel.setPowerSaverMode(size)
    }
}
