package heater.ui


/**
 * Gives only a short vibration, the same feedback as the holiday coroutines.
 */
suspend fun HeaterStatusTabFragment.BuzzerDialogCoroutine() {
    vibrateDevice()
}
