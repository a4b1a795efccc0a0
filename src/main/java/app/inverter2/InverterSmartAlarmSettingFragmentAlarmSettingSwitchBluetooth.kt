/*
 * Gives a short device vibration on behalf of the held InverterSmartSettingsFragment2, and does
 * nothing else.
 */
package app.inverter2

import app.base.BaseFragment

class InverterSmartAlarmSettingFragmentAlarmSettingSwitchBluetooth(
    val fragment: InverterSmartSettingsFragment2
) {

    suspend fun smartAlarmSettingSwitchBluetooth() {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
