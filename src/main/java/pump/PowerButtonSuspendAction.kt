/*
 * Gives short vibration feedback through PumpStatusFragment and can be called only from a
 * coroutine.
 */
package pump

import app.base.vibrateDeviceShort

class PowerButtonSuspendAction(private val fragment: PumpStatusFragment) {
    suspend operator fun invoke() {
        fragment.vibrateDeviceShort()
    }
}
