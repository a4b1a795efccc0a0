/*
 * Handles taps on the dashboard's two smart-settings rows. Row 0 opens a 1-to-8-hour timer picker
 * when the timer value is 0, or clears a nonzero timer. Row 1 flips intelligent mode and sends the
 * matching device command. When dashboard data reports the fan as off, a snackbar is shown
 * instead.
 */
package app.fan.imagina

import app.base.vibrateDeviceShort

import androidx.lifecycle.lifecycleScope
import app.devices.SmartSettingsItem
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.fan.imagina.ImaginaDashboardActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class FanPowerToggleHandler(private val fragment: ImaginaSmartFragment) : Function1<SmartSettingsItem, Unit> {
    public override fun invoke(item: SmartSettingsItem) {
        val id = item.id
        if (id != null &&
            (id == 0)
        ) {
            val fan = fragment.dashboardData
            if (fan != null && !fan.isFanOn) {
                fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.alert_switch_on_fan))
            } else {
                // When dashboardData is null the timer is null too, so the tap does nothing; the
                // first check only stops a fan known to be off.
                val timerHours = fan?.fanTimer
                if (timerHours != null) {
                    // Any nonzero timer is cleared: row 0 is unchecked and timer mode 0 is sent.
                    if (timerHours == 0) {
                        fragment.lifecycleScope.launch { fragment.vibrateDeviceShort() }
                        val f = fragment.fanSettingsViewModel
                        // Index i becomes value i + 1. For example, index 0 gives "1 " plus the
                        // singular hour string with value 1, and index 7 gives "8 " plus the
                        // plural string with value 8.
                        f.filterText = fragment.getString(R.string.choose_a_time_limit)
                        // One entry per hour, 1 to 8 hours
                        f.items = (0..7).mapTo(ArrayList(8)) { index ->
                            BottomSheetSelectionItem(
                                id = index,
                                title = "${index + 1} ${
                                    if (index + 1 == 1) fragment.getString(R.string.hour)
                                    else fragment.getString(R.string.hours)
                                }", value = index + 1
                            )
                        }
                        fragment.bottomSheetFragment.show(fragment.parentFragmentManager, null)
                        fragment.bottomSheetFragment.onItemSelected = ItemLongClickHandler(fragment)
                    } else {
                        fragment.lifecycleScope.launch { fragment.vibrateDeviceShort() }
                        fragment.imaginaSmartSettingsAdapter.setItemChecked(0, false)
                        fragment.dashboardViewModel.setTimerMode(0)
                    }
                }
            }
        } else if (id != null &&
            id == 1
        ) {
            // The vibration fires before the off-fan check, so a refused tap still vibrates.
            fragment.lifecycleScope.launch { fragment.vibrateDeviceShort() }
            // Only switching intelligent mode on is refused for an off fan; switching it off
            // always goes ahead.
            if (!fragment.dashboardViewModel.dashboardStateFlow.value.isIntelligentMode) {
                val fan = fragment.dashboardData
                if (fan != null && !fan.isFanOn) {
                    fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.alert_switch_on_fan))
                    return
                }
            }
            val viewModel = fragment.dashboardViewModel
            val isIntelligent = viewModel.dashboardState.value.isIntelligentMode
            viewModel.dashboardState.value = viewModel.dashboardState.value.copy(isIntelligentMode = !isIntelligent)
            // When turning the mode on, a fan mode of 1, 2 or 3 is first reset to mode 0.
            if (!isIntelligent) {
                val mode = viewModel.dashboardStateFlow.value.fanMode
                if (mode == 1 || mode == 2 || mode == 3) {
                    viewModel.resetMode(0)
                }
            }
            // For example, isIntelligent false sends command 2010 with "VI1", and isIntelligent
            // true sends 2011 with "VI0".
            viewModel.sendCommand(commandId = if (!isIntelligent) 2010 else 2011, command = if (!isIntelligent) "VI1" else "VI0")
        }
    }
}
