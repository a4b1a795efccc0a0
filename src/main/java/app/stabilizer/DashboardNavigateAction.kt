/*
 * Closes the dashboard dialog. If the dashboard state has a blank SSID it opens Wi-Fi settings;
 * otherwise it starts AC configuration for the current product and finishes the dashboard.
 */
package app.stabilizer

import android.content.Intent
import com.lorriro.smart.view.stabilizer.StabilizerAcConfigurationActivity
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity
import stabilizer2.StabilizerDashboardData

class DashboardNavigateAction(private val activity: StabilizerDashboardActivity) : () -> Unit {

    override fun invoke() {
        activity.vgDialog.dismiss()
        val ref =
            activity.viewModel.dashboardStateView.value
        // Expects the current state to be StabilizerDashboardData; the cast throws on any other
        // value, null included.
        if ((ref as StabilizerDashboardData).ssidName.isBlank()){
            activity.openWifiSettings(true)
        } else {
            val intent = Intent(activity, StabilizerAcConfigurationActivity::class.java)
            intent.putExtra("selected_product", activity.myProduct)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
