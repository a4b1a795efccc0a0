/*
 * Handles a flow start failure by printing the throwable's stack trace and emitting nothing.
 */
package app.geofence

import android.location.Location
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Location>.handleStartError(e: Throwable) {
    e.printStackTrace()
}
