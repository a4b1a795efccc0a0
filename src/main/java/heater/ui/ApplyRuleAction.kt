/*
 * Toggles the auto-off setting. It launches a confirmation coroutine without waiting for it,
 * updates the dashboard state, sends the matching encrypted command, records a saving-disabled
 * command and closes the dialog.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import app.ble.SocketCommand
import kotlinx.coroutines.launch

class ApplyRuleAction (private val fragment: HeaterSettingsFragment, private val previousState: Boolean): () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            AutoOffConfirmationCoroutine(fragment).run()
        }

        // The new value inverts the state captured at construction, e.g. previousState false gives
        // true and the command ending in ":1".
        val isEnabled = !previousState
        val cmd = if (isEnabled) "VG285:1" else  "VG285:0"

        val dashboardData = fragment.dashboardViewModel.dashboardState.value
        fragment.dashboardViewModel.dashboardState.value = dashboardData.copy(isAutoOffEnabled = isEnabled)

        fragment.dashboardViewModel.sendCommands(SocketCommand(2013, cmd, nousCommand = fragment.dashboardViewModel.encryptPayload(cmd.toByteArray(Charsets.UTF_8))))
        fragment.dashboardViewModel.addSavingDisabledCommand(1008)
        fragment.vgDialog.dismiss()
    }
}
