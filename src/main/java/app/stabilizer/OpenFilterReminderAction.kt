/*
 * A callback that opens the filter reminder screen with the product's user asset id as the
 * user_assets_id extra. It then cancels the dashboard's error state job if one is set.
 */
package app.stabilizer

import android.content.Intent
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderActivity
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity

class OpenFilterReminderAction(private val activity: StabilizerDashboardActivity) : () -> Unit {
    override fun invoke() {
        Intent(activity, StabilizerAcFilterReminderActivity::class.java).apply {
            putExtra("user_assets_id", activity.myProduct.userAssetsId)
            activity.startActivity(this)
            activity.errorStateJob?.cancel(null)
        }
    }
}
