/*
 * Closes the configuration dialog and clears the progress dialog's title. It then opens the system
 * Wi-Fi settings through the fragment's result launcher, so the launcher's callback runs on
 * return.
 */
package app.product.ui

import android.content.Intent
import android.provider.Settings
import com.lorriro.smart.view.configuration.IrisConfigurationFragment

class OpenWifiSettingsAction(private val fragment: IrisConfigurationFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.progressDialog.updateTitle("")
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        fragment.wifiSettingsLauncher.launch(intent)
    }
}
