/*
 * Coroutine step whose only action is a short device vibration from the auto settings fragment.
 */
package pump

import app.base.vibrateDeviceShort

class MinWaterLevelPopupCoroutine2(private val fragment: PumpAutoSettingsFragment) : CoroutineRunner {
    override suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
