/*
 * Applies the mode chosen in a dialog: starts displayFlipCoroutine, sends the matching value to
 * the view model and device, then closes vgDialog.
 */
package app.fan.bldc

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import kotlinx.coroutines.launch

class FanModeApplyAction(
    private val fragment: BldcSmartSettingsFragment,
    private val isCustomMode: Boolean
) : () -> Unit {

    override fun invoke() {
        fragment.lifecycleScope.launch { displayFlipCoroutine(fragment) }
        // Custom sends "0", otherwise "1"; the same string goes to setDisplayFlip and the command
        // payload.
        val value = if (isCustomMode) "0" else "1"
        with(fragment.dashboardViewModel) {
            setDisplayFlip(value)
            sendCommand(BleCommand(2016, "VG313:$value"))
            addSavingDisabledCommand(1025)
        }
        fragment.vgDialog.dismiss()
    }
}
