/*
 * Closes the create-schedule fragment's dialog, then navigates one step up; usable wherever a
 * no-argument callback is expected.
 */
package app.verano.ui

import androidx.navigation.fragment.findNavController
import com.lorriro.smart.view.heater.verano.VeranoCreateScheduleFragment

class DismissScheduleAction(private val fragment: VeranoCreateScheduleFragment): () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        fragment.findNavController().navigateUp()
    }
}
