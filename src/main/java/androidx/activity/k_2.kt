package androidx.activity

import app.ui.adapter.EnergyLimitAdapter
import com.lorriro.smart.view.heater.verano.VeranoDashboardActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductConfigurationInstructionFragment

// Runnable whose task is picked by a and run on b.
class k_2(@JvmField val b: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (a) {
            11 -> {
                val holder = b as EnergyLimitAdapter.SwitchItemViewHolder
                val binding = holder.binding
                val seekBar = binding.progressBar
                val thumbX = (seekBar.left + seekBar.thumb.bounds.left).toFloat()
                val bubble = binding.tvProgress
                val bubbleX = thumbX - bubble.width / 2.0f
                val max = Math.max(seekBar.left.toFloat(), bubbleX)
                // Centres the bubble on the thumb, clamped between the bar's left and right -
                // bubble width. With left 10, right 210, thumb at 0 and width 40, x becomes 10.
                bubble.x = Math.min((seekBar.right - bubble.width).toFloat(), max)
            }
            14 -> {
                val activity = b as VeranoDashboardActivity
                // The dialog is dismissed before finish so its window is not left attached.
                activity.progressDialog.dismiss()
                activity.dashboardViewModel.disconnect()
                activity.finish()
            }
            else -> {
                val fragment = b as AddProductConfigurationInstructionFragment
                fragment.binding.cgInstructionVideo.setVisibility(8)
            }
        }
    }
}
