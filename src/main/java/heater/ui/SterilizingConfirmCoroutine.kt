package heater.ui

/**
 * Only gives short haptic feedback before the sterilizing toggle proceeds.
 */
suspend fun sterilizingConfirmCoroutine(fragment: HeaterSettingsFragment) {
    fragment.vibrateDevice()
}
