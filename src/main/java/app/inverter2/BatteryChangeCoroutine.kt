/*
 * Suspend callable that gives a short device vibration through the owning fragment.
 */
package app.inverter2

import app.base.BaseFragment

class BatteryChangeCoroutine(private val outer: InverterSmartSwitchSettingFragment) {
    suspend operator fun invoke() {
        BaseFragment.vibrateDeviceShort(outer)
    }
}
