/*
 * Confirms a charging mode choice. It starts a short vibration, closes the power-mode dialog, and
 * then asks the view model to set the captured mode.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ChargingModeConfirmAction(private val fragment: InverterSmartSwitchSettingFragment, private val mode: Int) : Function0<Unit> {
    override fun invoke() {
        fragment.lifecycleScope.launch { ChargingModeCoroutine(fragment).run() }
        fragment.powerModeDialog.dismiss()
        fragment.dashboardViewModel.setChargeMode(mode)
    }
}
