/*
 * Confirm action for the solar cleaning dialog: closes the dialog and, in the activity's lifecycle
 * scope, shows progress, sends the cleaning request, waits one second and hides the progress
 * dialog.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import app.ble.BleCommand
import app.nous.communication.NousCommunicationHelper
import app.obd.CommandCache
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.view.inverter.InverterDashboardActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SolarCleaningConfirmAction(val activity: InverterDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.solarCleaningDialog.dismiss()
        activity.lifecycleScope.launch {
            activity.progressDialog.show()
            val viewModel = activity.dashboardViewModel
            // A BLE helper gets a raw byte command and a cloud helper gets a text command. Any
            // other helper sends nothing, but the progress dialog still shows for a second.
            if (viewModel.communicationHelper is BleCommunicationHelper) {
                val bytes = CommandCache.CommandBuilder.parseHex("0xFF 0x00 0x00 0x8A 0x0C 0x00 0xFF 0xFF")
                viewModel.sendCommand(BleCommand(8, bytes))
                viewModel.addSavingDisabledCommand(7)
            } else if (viewModel.communicationHelper is NousCommunicationHelper) {
                viewModel.communicationHelper.sendCloudCommand("VG186:0")
            }
            // Gives the device time to respond before hiding the progress dialog
            delay(1000L)
            activity.progressDialog.dismiss()
        }
    }
}
