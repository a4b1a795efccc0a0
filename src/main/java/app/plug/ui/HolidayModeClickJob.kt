/*
 * Gives a short device vibration when holiday mode is tapped.
 */
package app.plug.ui

import app.base.vibrateDeviceShort

internal class HolidayModeClickJob(internal val fragment: PlugSmartTabFragment) {
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
