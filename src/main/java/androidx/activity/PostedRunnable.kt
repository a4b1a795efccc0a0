/*
 * Performs one of three UI actions on the target, chosen by the integer type, after casting the
 * target to the class that action needs; a target of another class makes the cast throw
 * ClassCastException. Type 11 positions a label over a seek bar's thumb, type 14 closes a
 * dashboard activity, and any other type hides an instruction video view.
 */
package androidx.activity

import android.view.View
import app.ui.adapter.EnergyLimitAdapter
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

// Runnable whose task is picked by type and run on target.
class PostedRunnable(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (type) {
            11 -> {
                val holder = target as EnergyLimitAdapter.SwitchItemViewHolder
                val binding = holder.binding
                val seekBar = binding.progressBar
                val thumbX = (seekBar.left + seekBar.thumb.bounds.left).toFloat()
                val bubble = binding.tvProgress
                // Centres the label on the thumb, then clamps it between the bar's edges. With the
                // bar at 10..310, a label 40 wide and thumb bounds left 100, thumbX is 110 and x
                // is 90. With thumb bounds left 0, x would be -10, so it is raised to 10.
                val bubbleX = thumbX - bubble.width / 2.0f
                val max = Math.max(seekBar.left.toFloat(), bubbleX)
                bubble.x = Math.min((seekBar.right - bubble.width).toFloat(), max)
            }
            14 -> {
                val activity = target as VeranoDashboardActivity
                activity.progressDialog.dismiss()
                activity.dashboardViewModel.disconnect()
                activity.finish()
            }
            else -> {
                val fragment = target as AddProductConfigurationInstructionFragment
                fragment.binding.cgInstructionVideo.setVisibility(View.GONE)
            }
        }
    }
}
