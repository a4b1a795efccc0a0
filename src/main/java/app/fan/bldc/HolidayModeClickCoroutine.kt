/*
 * Only triggers a short device vibration for the given fragment.
 */
package app.fan.bldc

import app.base.BaseFragment

suspend fun holidayModeClickCoroutine(fragment: BldcSmartSettingsFragment) {
    BaseFragment.vibrateDeviceShort(fragment)
}
