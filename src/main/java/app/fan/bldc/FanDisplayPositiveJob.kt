/*
 * Gives a short device vibration through the BaseFragment helper.
 */
package app.fan.bldc

import app.base.BaseFragment

class FanDisplayPositiveJob(private val fragment: BldcSmartSettingsFragment) {
    suspend fun run() {
        BaseFragment.vibrateDeviceShort(fragment)
    }
}
