/*
 * Triggers only a short vibration through BaseFragment for the fragment it was built with.
 */
package app.inverter2

import app.base.BaseFragment

class InverterSmartAlarmSettingFragmentAlarmSettingSwitchClickFirst(
    val fragment: InverterSmartSettingsFragment2
) {

    suspend fun smartAlarmSettingSwitchClickFirst() {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
