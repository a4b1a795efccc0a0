package heater.ui

import androidx.lifecycle.lifecycleScope
import app.ble.SocketCommand
import kotlinx.coroutines.launch

class ApplyRuleAction (private val onCreate: HeaterSettingsFragment, private val previousState: Boolean): () -> Unit {
    override fun invoke() {
        onCreate.lifecycleScope.launch {
            // The rest of this method does not wait for the confirmation.
            AutoOffConfirmationCoroutine(onCreate).run()
        }

        // Sends the opposite of previousState, e.g. false gives VG285:1.
        val isEnabled = !previousState
        val cmd = if (isEnabled) "VG285:1" else  "VG285:0"

        val dashboardData = onCreate.dashboardViewModel.dashboardState.value
        // Local state changes before the command is sent.
        onCreate.dashboardViewModel.dashboardState.value = dashboardData.copy(isAutoOffEnabled = isEnabled)

        onCreate.dashboardViewModel.sendCommands(SocketCommand(2013, cmd, nousCommand = onCreate.dashboardViewModel.encryptPayload(cmd.toByteArray(Charsets.UTF_8))))
        onCreate.dashboardViewModel.addSavingDisabledCommand(1008)
        onCreate.vgDialog.dismiss()
    }
}
