package app.verano.ui

import app.base.vibrateDeviceShort

/**
 * Coroutine body used by the status fragment's manual-mode status handling.
 */
internal suspend fun manualModeStatusCoroutine(fragment: VeranoStatusFragment) {
    // Only gives short haptic feedback; no status value is changed here.
    fragment.vibrateDeviceShort()
}
