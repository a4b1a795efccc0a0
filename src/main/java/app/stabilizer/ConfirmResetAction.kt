/*
 * A no-argument callback that launches HolidayModeConfirmCoroutine in the fragment's
 * lifecycleScope, then clears holiday mode and dismisses the fragment's dialog.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ConfirmResetAction(
    private val fragment: StabilizerSmartSettingsFragment,
) : Function0<Unit> {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            HolidayModeConfirmCoroutine(fragment)
        }
        fragment.dashboardViewModel.clearHolidayMode()
        fragment.vgDialog.dismiss()
    }
}
