/*
 * Suspending extension on HeaterSettingsFragment that only performs a short device vibration.
 */
package heater.ui

import app.base.vibrateDeviceShort

suspend fun HeaterSettingsFragment.HolidayModeClickCoroutine() {
    vibrateDeviceShort()
}
