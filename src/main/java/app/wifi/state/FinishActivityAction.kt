/*
 * Reusable no-argument callback that ends the Wi-Fi state activity with RESULT_CANCELED and no
 * closing animation.
 */
package app.wifi.state

import android.app.Activity
import com.lorriro.smart.view.direct.VgWifiStateActivity

class FinishActivityAction(private val activity: VgWifiStateActivity) : () -> Unit {
    override fun invoke() {
        activity.setResult(Activity.RESULT_CANCELED)
        @Suppress("DEPRECATION")
        activity.finish()
        activity.overridePendingTransition(0, 0)
    }
}
