/*
 * Runs only the short vibration helper on the heater settings fragment.
 */
package heater.ui

import app.base.vibrateDeviceShort

class ChildLockDialogCoroutine(
    private val fragment: HeaterSettingsFragment
) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
