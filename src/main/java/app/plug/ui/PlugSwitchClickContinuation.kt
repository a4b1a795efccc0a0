package app.plug.ui

/**
 * This only gives short haptic feedback and does not toggle the switch.
 */
internal suspend fun PlugSchedulerTabFragment.plugSwitchClick() {
    vibrateDeviceShort()
}
