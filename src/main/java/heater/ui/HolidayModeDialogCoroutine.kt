/*
 * Suspending extension on HeaterSettingsFragment whose only effect is a short vibration.
 */
package heater.ui

import app.base.vibrateDeviceShort

suspend fun HeaterSettingsFragment.HolidayModeDialogCoroutine() {
    vibrateDeviceShort()
}
