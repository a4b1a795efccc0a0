/*
 * Flips the dry-heat setting when a bottom-sheet item is picked. The dashboard state takes the new
 * value at once, before any answer, and the write goes out as an encrypted socket command with id
 * 2015. The picked item is not read.
 */
package heater.ui

import app.ble.SocketCommand
import app.model.BottomSheetSelectionItem

class ToggleLambda(
    private val fragment: HeaterSettingsFragment,
    private val enableEco: Boolean
) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        with(fragment) {
            val newState = !enableEco
            // Enabling writes VG317:0 and disabling writes VG317:1.
            val writeCommand = if (newState) "VG317:0" else "VG317:1"
            val dashboardState = dashboardViewModel.dashboardState
            dashboardState.value = dashboardState.value.copy(isDryHeatEnabled = newState)
            dashboardViewModel.sendCommands(
                SocketCommand(
                    2015,
                    writeCommand,
                    nousCommand = dashboardViewModel.encryptPayload(writeCommand.toByteArray(Charsets.UTF_8))
                )
            )
            // 1025 is the id whose answers setDryHeatEnabled parses.
            dashboardViewModel.addSavingDisabledCommand(1025)
        }
    }
}
