/*
 * Briefly vibrates the device through the settings fragment, and nothing else.
 */
package heater.ui

import app.base.vibrateDeviceShort

suspend fun switchClickedStep2Coroutine(fragment: HeaterSettingsFragment) {
    fragment.vibrateDeviceShort()
}
