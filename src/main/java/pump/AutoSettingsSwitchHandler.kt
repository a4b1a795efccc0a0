/*
 * Lets the auto settings screen trigger a short device vibration.
 */
package pump

import app.base.vibrateDeviceShort

class AutoSettingsSwitchHandler(private val fragment: PumpAutoSettingsFragment) {
    
    suspend fun vibrate() {
        fragment.vibrateDeviceShort()
    }
}
