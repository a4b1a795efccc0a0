/*
 * A callback that sends one BLE command built from the dashboard's current energy limit mode, then
 * passes 1119 to addSavingDisabledCommand.
 */
package app.stabilizer

import app.ble.BleCommand
import com.lorriro.smart.view.stabilizer.StabilizerDashboardActivity

class DashboardStatusRequest(private val activity: StabilizerDashboardActivity) : () -> Unit {
    override fun invoke() {
        activity.viewModel.apply {
            sendCommand(BleCommand(2010, "VG192:" + dashboardStateView.value.energyLimitMode))
            addSavingDisabledCommand(1119)
        }
    }
}
