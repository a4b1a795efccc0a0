package app.fan.bldc

import app.base.BaseFragment

// Runs once the buzzer settings dialog is confirmed.
suspend fun buzzerSettingsCoroutine(host: BldcSmartSettingsFragment) {
    // This is the same call as displayFlipCoroutine; both apply the host's settings.
    BaseFragment.vibrateDeviceShort(host)
}
