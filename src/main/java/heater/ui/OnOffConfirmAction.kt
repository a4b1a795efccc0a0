/*
 * Confirm action for the buzzer dialog: it starts a coroutine, sends a mode command built from the
 * buzzer state, then dismisses the dialog.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class OnOffConfirmAction(private val fragment: HeaterStatusTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch { buzzerConfirmCoroutine(fragment) }
        // The mode is "1" when isBuzzerOn is true and "0" otherwise. It requires heaterState to be
        // non-null.
        val mode = if (fragment.heaterState?.isBuzzerOn!!) "1" else "0"
        fragment.dashboardViewModel.sendModeCommand(mode)
        fragment.vgDialog.dismiss()
    }
}
