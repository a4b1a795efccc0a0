/*
 * Gives the auto-settings fragment a short device vibration.
 */
package pump

import app.base.vibrateDeviceShort

suspend fun MaxWaterLevelPopupCoroutine2(
    fragment: PumpAutoSettingsFragment
) {
    fragment.vibrateDeviceShort()
}
