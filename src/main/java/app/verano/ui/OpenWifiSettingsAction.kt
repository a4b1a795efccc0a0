/*
 * Dismisses the status fragment's wifiSetDialog, opens WiFiSettingsActivity with the device's
 * asset id and is_from_remote set to false, then finishes the host activity.
 */
package app.verano.ui

import android.content.Intent
import com.lorriro.smart.view.wifi.WiFiSettingsActivity

class OpenWifiSettingsAction(
    val fragment: VeranoStatusFragment
) : () -> Unit {
    override fun invoke() {
        fragment.wifiSetDialog.dismiss()
        val intent = android.content.Intent(fragment.requireActivity(), WiFiSettingsActivity::class.java)
        intent.putExtra("user_assets_id", fragment.viewModel.deviceInfo?.userAssetsId)
        intent.putExtra("is_from_remote", false)
        fragment.startActivity(intent)
        // Finishing after startActivity closes the host activity, so leaving the settings screen
        // does not return here.
        fragment.requireActivity().finish()
    }
}
