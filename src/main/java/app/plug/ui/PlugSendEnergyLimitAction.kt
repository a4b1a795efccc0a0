package app.plug.ui

import com.lorriro.smart.view.plug.PlugDashboardActivity
import app.ble.BleCommand
import app.plug.PlugDashboardData

/**
 * Sends command 2018, built from the current dashboard state,
 * to the active plug via the dashboard view model.
 */
internal class PlugSendEnergyLimitAction(private val activity: PlugDashboardActivity) : () -> Unit {
    override fun invoke() {
        // The cast throws when the state value is null or not PlugDashboardData; the payload is
        // the prefix plus energyLimitData as text.
        activity.getDashboardViewModel().sendCommand(
            BleCommand(
                commandId = 2018,
                command = "VG192:" + (activity.getDashboardViewModel().dashboardStateReadOnly.value as PlugDashboardData).energyLimitData
            )
        )
    }
}
