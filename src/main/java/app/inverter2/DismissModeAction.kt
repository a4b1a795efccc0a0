/*
 * Runs when invoked as a plain function. It launches the fragment's battery-type coroutine,
 * dismisses powerModeDialog and stores the chosen mode in the UI state. It then sends the mode
 * over whichever channel the view model's communication helper uses: a byte command for BLE or a
 * text command for the Nous helper.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import app.nous.communication.NousCommunicationHelper
import app.obd.CommandCache
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import kotlinx.coroutines.launch

class DismissModeAction(val fragment: InverterSmartSwitchSettingFragment, val mode: Int): () -> Unit {
    override fun invoke() {
        // launch returns without waiting for changeBatteryTypeCoroutine, so the dismissal and
        // state update below don't depend on its outcome.
        fragment.lifecycleScope.launch {
            fragment.changeBatteryTypeCoroutine()
        }
        fragment.powerModeDialog.dismiss()
        val dashboardViewModel = fragment.dashboardViewModel
        val uiState = dashboardViewModel.uiState
        // copy replaces only batteryType and leaves every other UI-state field as it was.
        uiState.value = uiState.value.copy(batteryType = mode)
        // If the helper is neither of the two types, nothing is sent, although the UI state
        // already holds the new mode.
        if (fragment.dashboardViewModel.communicationHelper is BleCommunicationHelper) {
            // Modes 0 to 4 each pick their own payload. Any other value, such as -1 or 5, falls
            // back to the same payload as mode 0.
            var byteModel = if (mode == 0)
                CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x1C 0x0C 0x00 0xFF 0xFF")
            else if (mode == 1)
                CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x1C 0x0C 0x00 0xFF 0xFF")
            else if (mode == 2)
                CommandCache.CommandBuilder.parseHex("0xFF 0x02 0x00 0x1C 0x0C 0x00 0xFF 0xFF")
            else if (mode == 3)
                CommandCache.CommandBuilder.parseHex("0xFF 0x03 0x00 0x1C 0x0C 0x00 0xFF 0xFF")
            else if (mode == 4)
                CommandCache.CommandBuilder.parseHex("0xFF 0x04 0x00 0x1C 0x0C 0x00 0xFF 0xFF")
            else
                CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x1C 0x0C 0x00 0xFF 0xFF")

            dashboardViewModel.sendCommand(
                BleCommand(
                    0x139, byteModel
                )
            )
            dashboardViewModel.addSavingDisabledCommand(0x130)
        } else if (fragment.dashboardViewModel.communicationHelper is NousCommunicationHelper) {
            // The raw mode is appended after the prefix, so mode 3 gives "VG022:3". Unlike the BLE
            // branch, values outside 0..4 are sent unchanged here.
            fragment.dashboardViewModel.communicationHelper.sendCloudCommand("VG022:" + mode)
        }
    }
}
