/*
 * Briefly vibrates the device through the settings fragment, and nothing else.
 */
package heater.ui

import app.base.vibrateDeviceShort

suspend fun sterilizingConfirmCoroutine(fragment: HeaterSettingsFragment) {
    fragment.vibrateDeviceShort()
}
