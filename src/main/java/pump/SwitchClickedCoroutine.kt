/*
 * Runs for each schedule switch toggle and gives a short device vibration.
 */
package pump

import app.base.vibrateDeviceShort

suspend fun SwitchClickedCoroutine(fragment: PumpSchedulerTabFragment) {
    fragment.vibrateDeviceShort()
}
