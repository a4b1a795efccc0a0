/*
 * Closes the fragment's dialog, then navigates up one destination; it runs as a no-argument
 * callback.
 */
package app.fan.bldc

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.fan.bldc.BldcCreateScheduleFragment

class CreateScheduleDismissAction(private val fragment: BldcCreateScheduleFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.findNavController().navigateUp()
    }
}
