/*
 * Handles a tap on a product setting row. With an internet connection it asks the view model to
 * flip the single setting that the row's id names; without one it only shows a no-internet
 * snackbar.
 */
package app.settings.ui

import app.model.SettingsItem
import app.viewmodel.changeCommonProductSetting
import com.lorriro.smart.view.home.settings.CommonProductSettingsFragment
import com.lorriro.smartv2.R

internal class NetworkStateHandler(private val fragment: CommonProductSettingsFragment): (SettingsItem) -> Unit {
    override fun invoke(clickedItem: SettingsItem) {
        if (fragment.viewModel.internetService.isConnected()) {
            // Ids 1, 2 and 3 stand for vibration, voice alert and notification, and the other two
            // arguments stay null. For example, id 1 with checked true sends vibrationStatus
            // false. Any other id does nothing.
            when (clickedItem.id) {
                1 -> {
                    fragment.viewModel.changeCommonProductSetting(null, vibrationStatus = !clickedItem.checked, null)
                }

                2 -> {
                    fragment.viewModel.changeCommonProductSetting(null, null, voiceAlertStatus = !clickedItem.checked)
                }

                3 -> {
                    fragment.viewModel.changeCommonProductSetting(notificationStatus = !clickedItem.checked, null, null)
                }
            }
        } else {
            fragment.vgSnackbar.showMessage(
                message = fragment.getString(R.string.network_error_no_internet)
            )
        }
    }
}
