/*
 * An extension that only gives a short device vibration for this switch-setting fragment.
 */
package app.inverter2

import app.base.BaseFragment

suspend fun InverterSmartSwitchSettingFragment.inverterSmartSwitchSettingFragmentPowerModeChange() {
    BaseFragment.vibrateDeviceShort(this)
}
