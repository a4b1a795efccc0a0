/*
 * Launches BatteryChangeCoroutine in the fragment's lifecycle scope without awaiting it, then
 * dismisses the battery change dialog and resets the battery lock.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConfirmReserveAction(private val fragment: InverterSmartSwitchSettingFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            BatteryChangeCoroutine(fragment)()
        }
        fragment.batteryChangeDialog.dismiss()
        fragment.dashboardViewModel.resetBatteryLock()
    }
}
