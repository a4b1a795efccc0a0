/*
 * Callback that dismisses the Glado schedule fragment's dialog, then pops back one destination
 * with navigateUp.
 */
package app.fan.bldc

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.fan.bldc.BldcGladoFanLightCreateScheduleFragment

class GladoCreateScheduleDismissAction(private val fragment: BldcGladoFanLightCreateScheduleFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.findNavController().navigateUp()
    }
}
