/*
 * Inverts the sterilizing flag: it starts a vibration, stores the new flag in the dashboard state
 * and sends command 2014 with its plain and encrypted payload. It then registers command 1024 as
 * saving-disabled and closes the dialog.
 */
package heater.ui

import app.ble.SocketCommand
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class SterilizingModeToggleAction(
    private val fragment: HeaterSettingsFragment,
    private final val enabled: Boolean) :
    Function0<Unit> {
    override fun invoke() {
        this.fragment.lifecycleScope.launch {
            sterilizingConfirmCoroutine(fragment)
        }
        val viewModel = fragment.dashboardViewModel
        // enabled false gives isOn true and payload "VG284:1", while true gives "VG284:0".
        val isOn = !enabled
        val payload = if (isOn) "VG284:1" else "VG284:0"
        val state = viewModel.dashboardState.value
        viewModel.dashboardState.value = state.copy(isSterilizingModeEnabled = isOn)
        viewModel.sendCommands(
            SocketCommand(
                2014,
                payload,
                nousCommand = viewModel.encryptPayload(payload.toByteArray(Charsets.UTF_8))
            )
        )

        viewModel.addSavingDisabledCommand(1024)
        fragment.vgDialog.dismiss()
    }
}
