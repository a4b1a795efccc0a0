/*
 * Suspend wrapper that gives the switch fragment a short device vibration.
 */
package app.inverter2

import app.base.BaseFragment

class ChargingModeCoroutine(
    private val fragment: InverterSmartSwitchSettingFragment
) {
    suspend fun run() {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
