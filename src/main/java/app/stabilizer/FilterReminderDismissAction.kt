package app.stabilizer

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment

/**
 * Dismiss callback for the Stabilizer AC filter reminder dialog.
 *
 * Behavior:
 * - Dismisses the currently displayed message dialog
 * - Navigates back to the previous destination
 */
class FilterReminderDismissAction(private val fragment: StabilizerAcFilterReminderFragment) : () -> Unit {
    override fun invoke() {
        fragment.run {
            // The dialog is dismissed before navigating up, so it is closed while this fragment is
            // still current.
            vgDialog.dismiss()
            findNavController().navigateUp()
        }
    }
}
