/*
 * Suspend entry point that only gives a short device vibration through the fragment.
 */
package heater.ui

import app.base.vibrateDeviceShort

class DryHeatConfirmCoroutine(
    private val fragment: HeaterSettingsFragment,
) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
