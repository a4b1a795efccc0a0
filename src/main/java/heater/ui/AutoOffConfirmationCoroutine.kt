/*
 * Vibrates the settings fragment's device when run is called.
 */
package heater.ui

import app.base.BaseFragment

internal class AutoOffConfirmationCoroutine(private val fragment: HeaterSettingsFragment) {
    suspend fun run() {
        fragment.vibrateDevice()
    }
}
