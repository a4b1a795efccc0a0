package app.inverter2

/**
 * On battery-type confirmation this only gives a short vibration.
 */
internal suspend fun InverterSmartSwitchSettingFragment.changeBatteryTypeCoroutine() {
    vibrateDevice()
}
