package app.inverter2


/**
 * Coroutine continuation for day time load usage action.
 */
suspend fun InverterReserveFragment.handleDayTimeLoadUsage() {
    // Gives haptic feedback only; no setting is changed here.
    vibrateDevice()
}
