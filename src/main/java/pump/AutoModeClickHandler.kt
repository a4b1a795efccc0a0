/*
 * Handles a tap on a pump smart-settings item, but only when the dashboard view model reports a
 * connection and the tapped item's id is 2. When gardening or holiday mode is active, it shows a
 * snackbar explaining which mode blocks the change. Otherwise it opens a yes/no confirmation
 * dialog whose wording depends on the current standby state.
 */
package pump

import androidx.lifecycle.lifecycleScope
import app.pump.PumpSmartSettingsItem
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class AutoModeClickHandler(private val fragment: PumpAutoSettingsFragment) :
    Function1<PumpSmartSettingsItem, Unit> {
    
    override fun invoke(item: PumpSmartSettingsItem) {
        // Both conditions must hold, so taps on other ids or while disconnected do nothing at all.
        val isAutoModeClick = fragment.dashboardViewModel.isConnected() &&
                (item.id == 2)
        if (!isAutoModeClick) {
            return
        }
        
        // With no dashboard data there is no mode to check, so the tap is ignored.
        val dashboardData = fragment.dashboardData ?: return
        
        fragment.lifecycleScope.launch {
            AutoSettingsSwitchHandler(fragment)
        }
        
        when {
            // Gardening mode is checked first, so when both flags are set only the gardening
            // message appears.
            dashboardData.isGardeningMode -> {
                val error = fragment.getString(R.string.gardening_mode_is_active)
                fragment.showSnackbar(error)
            }
            
            dashboardData.holidayModeStatus -> {
                val error = (fragment.getString(R.string.holiday_mode_is_active))
                fragment.showSnackbar(error)
            }
            
            else -> {
                // The verb is chosen from the standby state and lowercased before it is formatted
                // into confirm_auto_mode: standby enabled gives the disable string, otherwise the
                // enable string.
                val message =
                    fragment.getString(
                        R.string.confirm_auto_mode,
                        fragment.getString(
                            if (fragment.dashboardData?.isStandByEnabled() == true) R.string.disable else R.string.enable
                        ).lowercase()
                    )
                fragment.vgDialog.configure(
                    title = fragment.getString(R.string.auto_fill),
                    message = message,
                    fragment.getString(R.string.yes),
                    fragment.getString(R.string.no),
                    R.drawable.img_question_mark
                )
                // Both button handlers are assigned before show(), so the dialog never appears
                // with unwired buttons.
                fragment.vgDialog.onPositive = DashboardDismissAction(fragment)
                fragment.vgDialog.onNegative = DismissDialogHandler(fragment)
                fragment.vgDialog.show()
            }
        }
    }
}
