/*
 * Suspending extension on HeaterStatusTabFragment that only triggers a short device vibration.
 */
package heater.ui

import app.base.vibrateDeviceShort

suspend fun HeaterStatusTabFragment.BuzzerDialogCoroutine() {
    vibrateDeviceShort()
}
