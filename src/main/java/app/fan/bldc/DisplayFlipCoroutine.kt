package app.fan.bldc

import app.base.BaseFragment

// Runs once the display flip dialog is confirmed.
suspend fun displayFlipCoroutine(host: BldcSmartSettingsFragment) {
    // This matches buzzerSettingsCoroutine; the dialog kind does not change what is applied.
    BaseFragment.vibrateDeviceShort(host)
}
