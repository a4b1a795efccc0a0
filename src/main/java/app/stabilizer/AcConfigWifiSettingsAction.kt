/*
 * Dismisses the message dialog, opens Wi-Fi settings for the current product's asset id with the
 * remote flag set, and then finishes the configuration activity so it leaves the back stack.
 */
package app.stabilizer

import android.content.Intent
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smart.view.wifi.WiFiSettingsActivity

class AcConfigWifiSettingsAction(
    val activity: StabilizerAcConfigurationActivity
) : () -> Unit {
    override fun invoke() {
        activity.messageDialog.dismiss()

        val intent = Intent(activity, WiFiSettingsActivity::class.java).apply {
            putExtra("user_assets_id", activity.myProduct.userAssetsId)
            putExtra("is_from_remote", true)
        }
        activity.startActivity(intent)
        activity.finish()
    }
}
