package app.verano.ui

import android.content.Intent
import com.lorriro.smart.view.wifi.WiFiSettingsActivity

class OpenWifiSettingsAction(
    val `$this`: VeranoStatusFragment
) : () -> Unit {
    /**
     * The dialog is dismissed before this activity finishes.
     */
    override fun invoke() {
        `$this`.wifiSetDialog.dismiss()
        val intent = android.content.Intent(`$this`.requireActivity(), WiFiSettingsActivity::class.java)
        // The extra is null when the view model has no product.
        intent.putExtra("user_assets_id", `$this`.viewModel.deviceInfo?.userAssetsId)
        intent.putExtra("is_from_remote", false)
        `$this`.startActivity(intent)
        // The current activity finishes, so returning from Wi-Fi settings does not come back to
        // it.
        `$this`.requireActivity().finish()
    }
}
