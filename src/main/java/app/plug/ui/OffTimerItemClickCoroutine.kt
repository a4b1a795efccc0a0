/*
 * Gives a short device vibration through the status fragment when run.
 */
package app.plug.ui

import app.base.vibrateDeviceShort

class OffTimerItemClickCoroutine(private val fragment: PlugStatusFragment) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
