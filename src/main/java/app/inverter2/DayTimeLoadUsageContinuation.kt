package app.inverter2

import app.base.vibrateDeviceShort


/**
 * Coroutine continuation for day time load usage action.
 */
suspend fun InverterReserveFragment.handleDayTimeLoadUsage() {
    // Gives haptic feedback only; no setting is changed here.
    vibrateDeviceShort()
}
