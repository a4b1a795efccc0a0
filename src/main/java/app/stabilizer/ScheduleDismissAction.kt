/*
 * Callback that closes the fragment's vgDialog and then pops the navigation back stack.
 */
package app.stabilizer

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.stabilizer.StabilizerCreateScheduleFragment

class ScheduleDismissAction(
    private val fragment: StabilizerCreateScheduleFragment
) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.findNavController().popBackStack()
    }
}
