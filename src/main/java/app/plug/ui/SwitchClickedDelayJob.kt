/*
 * Suspending job run on a switch click that gives a short device vibration.
 */
package app.plug.ui

import app.base.vibrateDeviceShort

class SwitchClickedDelayJob(
    private val fragment: PlugSmartTabFragment
) {
    suspend operator fun invoke() {
        fragment.vibrateDeviceShort()
    }

}
