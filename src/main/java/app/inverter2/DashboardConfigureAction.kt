/*
 * Dialog callback that dismisses the dashboard dialog, may open configuration instructions for
 * this asset in reconfigure mode, then closes the dashboard.
 */
package app.inverter2

import android.content.Intent
import com.lorriro.smart.view.configuration.ConfigurationInstructionActivity
import com.lorriro.smart.view.inverter.InverterDashboardActivity

class DashboardConfigureAction(private val activity: InverterDashboardActivity) : Function0<Unit> {
    override fun invoke() {
        activity.vgDialog.dismiss()
        // A null isShared also skips this branch, since only an explicit false passes.
        if (activity.myProduct.isShared == false) {
            // Only non-shared assets are sent back through configuration
            val configInstructionIntent =
                Intent(activity, ConfigurationInstructionActivity::class.java)
            configInstructionIntent.putExtra(
                "user_assets_id", activity.myProduct.userAssetsId
            )
            configInstructionIntent.putExtra("reconfigure", true)
            activity.startActivity(configInstructionIntent)
        }
        // The dashboard finishes in both branches, so the configuration screen is not stacked
        // above it.
        activity.finish()
    }
}
