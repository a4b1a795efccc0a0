/*
 * A suspending helper that only triggers a short vibration for the fragment.
 */
package app.fan.bldc

import app.base.BaseFragment.Companion.vibrateDeviceShort

suspend fun sleepModeReminderCoroutine(fragment: BldcSmartSettingsFragment) {
    vibrateDeviceShort(fragment)
}
