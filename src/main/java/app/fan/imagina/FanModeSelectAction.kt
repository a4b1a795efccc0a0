package app.fan.imagina

import app.devices.BreezeItem
import com.lorriro.smartv2.R

/**
 * Fan mode item click listener for imagina fan.
 * Handles the click events for fan mode items in the dashboard.
 */
class FanModeSelectAction(val fragment: ImaginaStatusTabFragment) : (BreezeItem) -> Unit {
    override fun invoke(item: BreezeItem) {
        with(fragment) {
            // While intelligent mode is on, a breeze pick is refused with a message and nothing is
            // sent to the view model.
            if (fanViewModel.dashboardStateFlow.value.isIntelligentMode) {
                vgSnackbar.showMessage(
                    message = getString(R.string.alert_disable_intelligent_mode_breeze)
                )
            } else {
                fanViewModel.setVentilationMode(item.id)
            }
        }
    }
}
