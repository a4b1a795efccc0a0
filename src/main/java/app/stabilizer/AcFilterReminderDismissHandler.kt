/*
 * Closes the fragment's dialog, then pops the navigation back stack, each time it is invoked as a
 * no-argument callback.
 */
package app.stabilizer

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment

public class AcFilterReminderDismissHandler constructor(val fragment: StabilizerAcFilterReminderFragment) :
    Function0<Unit> {
    public override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.findNavController().navigateUp()
    }
}
