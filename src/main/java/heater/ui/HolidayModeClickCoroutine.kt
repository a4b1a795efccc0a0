package heater.ui


/**
 * Gives only a short vibration; launched on its own coroutine when the group 0 switch is clicked.
 */
suspend fun HeaterSettingsFragment.HolidayModeClickCoroutine() {
    vibrateDevice()
}
