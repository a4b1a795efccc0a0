package app.inverter2

import com.lorriro.smart.view.inverter.InverterDashboardActivity
import kotlinx.coroutines.delay

/**
 * Coroutine continuation for warning alert delay.
 */
suspend fun InverterDashboardActivity.triggerWarningAlertWithDelay() {
    // Suspends for one second; nothing else runs after the pause.
    delay(1000L)
}
