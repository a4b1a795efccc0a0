/*
 * Follow-up step that again calls BaseFragment.vibrateDeviceShort for the fragment.
 */
package app.fan.bldc

import app.base.BaseFragment

suspend fun switchClickedFollowUp(fragment: BldcSmartSettingsFragment) {
        BaseFragment.vibrateDeviceShort(fragment)
    }
