/*
 * Suspend step that only gives a short device vibration through the fragment.
 */
package app.stabilizer

import app.base.vibrateDeviceShort

class PowerButtonDelayCoroutine(
    private val fragment: StabilizerStatusTabFragment
) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
