/*
 * Writes a modified energy limit back through the dashboard view model: it updates local state,
 * sends the BLE command, records code 1018 and closes the dialog.
 */
package app.stabilizer

import app.ble.BleCommand

class SendEnergyLimitAction(private val fragment: EnergySettingsFragment) : Function0<Unit> {
    override fun invoke() {
        val dashboardVM = fragment.dashboardViewModel
        val currentSettings =
            StringBuilder(dashboardVM.dashboardStateView.value.energyLimitData)
        // The string needs more than six characters, otherwise setCharAt throws.
        currentSettings.setCharAt(6, '0')
        val command = "VG192:$currentSettings"
        dashboardVM.setEnergyLimit(currentSettings.toString())
        dashboardVM.sendCommand(BleCommand(2017, command))
        dashboardVM.addSavingDisabledCommand(1018)
        fragment.vgDialog.dismiss()
    }
}
