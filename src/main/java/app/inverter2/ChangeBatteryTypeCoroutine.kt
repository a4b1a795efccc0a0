/*
 * Battery-type confirmation handler that, as written, only gives a short vibration.
 */
package app.inverter2

import app.base.vibrateDeviceShort

internal suspend fun InverterSmartSwitchSettingFragment.changeBatteryTypeCoroutine() {
    vibrateDeviceShort()
}
