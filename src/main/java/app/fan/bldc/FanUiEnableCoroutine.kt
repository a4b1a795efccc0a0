/*
 * Its only step is a short device vibration for the fragment.
 */
package app.fan.bldc

import app.base.BaseFragment

suspend fun fanUiEnableCoroutine(fragment: BldcSmartSettingsFragment) {
    BaseFragment.vibrateDeviceShort(fragment)
}
