/*
 * Wraps a short device vibration as a suspend call that coroutines can launch.
 */
package app.inverter2

import app.base.vibrateDeviceShort

class ForceCutSheetCollector(
    private val fragment: InverterSmartSettingsFragment
) {
    suspend fun collect() {
        fragment.vibrateDeviceShort()
    }
}
