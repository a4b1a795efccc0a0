package app.fan.bldc

/**
 * Only gives the short vibration; no setting changes here.
 */
suspend fun sleepModeReminderDelayCoroutine(fragment: BldcSmartSettingsFragment) {
    vibrateDeviceShort(fragment)
}
