package heater.ui

/**
 * Only gives short haptic feedback; nothing is sent to the device.
 */
suspend fun switchClickedStep5Coroutine(fragment: HeaterSettingsFragment) {
    fragment.vibrateDevice()
}
