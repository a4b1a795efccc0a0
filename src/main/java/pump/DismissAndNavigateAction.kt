/*
 * Dismisses the fragment's vgDialog, then pops the navigation back stack, leaving the screen.
 */
package pump

import com.lorriro.smart.view.pump.PumpCreateScheduleFragment
import androidx.navigation.fragment.findNavController

class DismissAndNavigateAction(private val fragment: PumpCreateScheduleFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.findNavController().popBackStack()
    }
}
