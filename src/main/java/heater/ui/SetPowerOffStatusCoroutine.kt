/*
 * Suspend entry point that only gives a short device vibration through the fragment.
 */
package heater.ui

import app.base.vibrateDeviceShort

class SetPowerOffStatusCoroutine(
    private val fragment: HeaterStatusTabFragment,
) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
