/*
 * Toggles the fan power from a dialog: starts a vibration coroutine, sends an updated on/off
 * status, then closes the dialog.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ToggleFanPowerAction(private val fragment: BldcSmartSettingsFragment, private val turnOn: Boolean) : () -> Unit {
    override fun invoke() {
        val smartFragment = fragment
        smartFragment.lifecycleScope.launch {
            FanDisplayPositiveJob(smartFragment).run()
        }
        // Inverted: false gives "1". Nothing is sent before the fan has reported its on/off status.
        val s = if (!turnOn) "1" else "0"
        // Rewrites only the status's second character, for example "11" with turnOn true becomes
        // "10"; with fewer than two characters, setCharAt throws.
        fragment.fanState?.onOffStatus?.let { status ->
            fragment.dashboardViewModel.updatePowerState(
                StringBuilder(status).apply { setCharAt(1, s[0]) }.toString()
            )
        }
        fragment.vgDialog.dismiss()
    }
}
