package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.base.vibrateDeviceShort

class TurboChargingConfirmAction(private val fragment: InverterSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        val currentFragment = fragment
        // Closes the confirmation dialog, starts a short vibration, and then switches turbo
        // charging through toggleTurboCharging.
        currentFragment.turboChargingDialog.dismiss()
        currentFragment.lifecycleScope.launch {
            currentFragment.vibrateDeviceShort()
        }
        currentFragment.dashboardViewModel.toggleTurboCharging()
    }
}
