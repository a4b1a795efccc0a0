/*
 * Triggers a short device vibration from the dashboard fragment.
 */
package app.fan.bldc

import app.base.vibrateDeviceShort

class ReverseSpeedSuspendAction(
    private val fragment: BldcDashboardFragment2
) {
    suspend fun execute() {
        fragment.vibrateDeviceShort()
    }
}
