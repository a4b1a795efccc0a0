package app.fan.bldc

import app.base.BaseFragment

/**
 * Only gives short haptic feedback for the tap; nothing is sent.
 */
private suspend fun displayFlipClickCoroutine(fragment: BldcSmartSettingsFragment) {
    BaseFragment.vibrateDeviceShort(fragment)
}
