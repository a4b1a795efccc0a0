/*
 * Acts on taps of the alarm toggle rows, but only while the device is connected. Id 2 flips the
 * buzzer and id 1 flips the low-battery alarm, and each may also launch a feedback coroutine in
 * the fragment's lifecycle scope.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.dialog.SnackbarDialog
import app.model.SmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class ApplianceItemClickHandler(private val fragment: InverterSmartSettingsFragment2) : (SmartSettingsItem) -> Unit {
    override fun invoke(item: SmartSettingsItem) {
        val dashboardData = fragment.cachedDashboardViewModel
        // Taps made while disconnected are dropped, and nothing is toggled.
        if (!dashboardData.isConnected()) return
        
        // Any id other than 1 or 2 falls through with no effect.
        when (item.id) {
            2 -> {
                fragment.lifecycleScope.launch { InverterSmartAlarmSettingFragmentAlarmSettingSwitchBluetooth(fragment).smartAlarmSettingSwitchBluetooth() }
                // item.isOn is the state before the tap, so the snackbar appears only when the
                // buzzer row is being switched off.
                if (item.isOn) {
                    val snackbar: SnackbarDialog = fragment.vgSnackbar
                    snackbar.showMessage(message = fragment.getString(R.string.info_mute_only_change_over))
                }
                fragment.cachedDashboardViewModel.toggleBuzzer()
            }
            1 -> {
                // The click coroutine runs only when the alarm is being switched on.
                if (!item.isOn) {
                    fragment.lifecycleScope.launch { InverterSmartAlarmSettingFragmentAlarmSettingSwitchClickFirst(fragment).smartAlarmSettingSwitchClickFirst() }
                }
                fragment.cachedDashboardViewModel.toggleLowBattery()
            }
        }
    }
}
