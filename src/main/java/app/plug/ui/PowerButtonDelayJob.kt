/*
 * Suspending job for the power button that gives a short device vibration.
 */
package app.plug.ui

import app.base.vibrateDeviceShort

class PowerButtonDelayJob(
    private val fragment: PlugStatusFragment
) {
    suspend operator fun invoke() {
        fragment.vibrateDeviceShort()
    }
}
