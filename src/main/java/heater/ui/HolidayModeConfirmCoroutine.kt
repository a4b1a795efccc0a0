/*
 * Suspend helper that only calls BaseFragment.vibrateDeviceShort for the settings fragment.
 */
package heater.ui

import app.base.BaseFragment

suspend fun holidayModeConfirmCoroutine(fragment: HeaterSettingsFragment) {
    BaseFragment.vibrateDeviceShort(fragment)
}
