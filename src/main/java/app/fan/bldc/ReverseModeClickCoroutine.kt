/*
 * Responds to a reverse mode click only with a short device vibration.
 */
package app.fan.bldc

import app.base.vibrateDeviceShort

suspend fun BldcDashboardFragment2.reverseModeClickCoroutine() {
    vibrateDeviceShort()
}
