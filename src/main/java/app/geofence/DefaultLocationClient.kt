/*
 * Wraps a context and a fused location provider client, and exposes location updates as a callback
 * flow driven by collectLocationUpdates.
 */
package app.geofence

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import kotlinx.coroutines.flow.callbackFlow

class DefaultLocationClient(
    val context: Context,
    val fusedClient: FusedLocationProviderClient
) {
    /** Location updates every [intervalMillis] ms, while collected. */
    fun getLocationUpdates(intervalMillis: Long) = callbackFlow { collectLocationUpdates(this@DefaultLocationClient, intervalMillis) }
}
