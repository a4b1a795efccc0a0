/*
 * Suspend helper that only calls BaseFragment.vibrateDeviceShort with the status tab fragment.
 */
package heater.ui

import app.base.BaseFragment

suspend fun buzzerConfirmCoroutine(fragment: HeaterStatusTabFragment) {
    BaseFragment.vibrateDeviceShort(fragment)
}
