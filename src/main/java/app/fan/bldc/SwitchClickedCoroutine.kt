/*
 * Handles a settings switch click by calling BaseFragment.vibrateDeviceShort.
 */
package app.fan.bldc

import app.base.BaseFragment

suspend fun switchClicked(fragment: BldcSmartSettingsFragment) {
        BaseFragment.vibrateDeviceShort(fragment)
    }
