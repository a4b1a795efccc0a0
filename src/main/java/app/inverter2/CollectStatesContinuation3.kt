package app.inverter2

/**
 * Coroutine continuation for collectStates function.
 */
suspend fun InverterSmartReservePowerFragment.collectStatesContinuation() {
    androidx.lifecycle.y_2.a(this) {
        // Observation starts inside the block passed to this call, not directly here.
        observeDashboardStatesContinuation()
    }
}
