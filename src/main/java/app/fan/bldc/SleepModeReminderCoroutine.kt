package app.fan.bldc

/**
 * Only gives the short vibration; no setting changes here.
 */
suspend fun sleepModeReminderCoroutine(fragment: BldcSmartSettingsFragment) {
    vibrateDeviceShort(fragment)
}
