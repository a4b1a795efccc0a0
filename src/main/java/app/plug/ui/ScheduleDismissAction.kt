package app.plug.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.plug.PlugCreateScheduleFragment

/**
 * Dismisses the dialog and navigates up from the schedule-creation fragment.
 */
internal class ScheduleDismissAction(private val fragment: PlugCreateScheduleFragment) : () -> Unit {
    override fun invoke() {
        // Dismisses the dialog first, then leaves the fragment by navigating up.
        fragment.vgDialog.dismiss()
        fragment.findNavController().navigateUp()
    }
}
