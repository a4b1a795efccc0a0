/*
 * Suspend wrapper that gives the settings fragment a short device vibration.
 */
package app.inverter2

import app.base.BaseFragment

class ApplianceModeCoroutine(
    private val fragment: InverterSmartSettingsFragment
) {
    suspend fun run() {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
