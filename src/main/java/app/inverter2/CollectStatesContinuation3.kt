package app.inverter2

import androidx.lifecycle.whenStarted

/**
 * Coroutine continuation for collectStates function.
 */
suspend fun InverterReserveFragment.collectStatesContinuation() {
    this.whenStarted {
        // Observation starts inside the block passed to this call, not directly here.
        observeDashboardStatesContinuation()
    }
}
