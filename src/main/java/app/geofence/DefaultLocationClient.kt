package app.geofence

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient

/**
 * Context is used for permission and provider checks, fusedClient for requesting updates.
 */
class DefaultLocationClient(
    val context: Context,
    val fusedClient: FusedLocationProviderClient
)
