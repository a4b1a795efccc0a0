/*
 * Sends the current energy-limit setting to the heater. It prefixes the dashboard's
 * energyLimitData with "VG192:" and keeps that text as the plain command. The text's UTF-8 bytes
 * go through the view model's encryptPayload and become the nousCommand of a SocketCommand with
 * code 2011.
 */
package heater.ui

import app.ble.SocketCommand
import com.lorriro.smart.view.heater.iris.HeaterDashboardActivity

class HeaterSendEnergyLimitAction(
    private val activity: HeaterDashboardActivity,
) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val dashboardDataFlow = viewModel.dashboardDataFlow
        val str = "VG192:" + dashboardDataFlow.value.energyLimitData
        // Encodes the UTF-8 bytes of the request through the view model
        val payload = viewModel.encryptPayload(
            ("VG192:" + dashboardDataFlow.value.energyLimitData).toByteArray(Charsets.UTF_8)
        )
        viewModel.sendCommands(
            SocketCommand(
                2011,
                str,
                nousCommand = payload,
            ),
        )
    }
}
