/*
 * Runs as the producer of a callbackFlow. It checks permissions and provider state, then registers
 * a fused location callback that forwards fixes into the flow's channel until the collector stops.
 * Failures before registration reach the collector as a LocationException.
 */
package app.geofence

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

// Both coarse and fine location must be granted
private fun Context.hasLocationPermission(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

internal suspend fun ProducerScope<Location>.collectLocationUpdates(
    client: DefaultLocationClient,
    intervalMillis: Long,
) {
    // Throws unless both coarse and fine location permission are granted.
    if (client.context.hasLocationPermission().not()) {
        throw LocationException("Missing location permission")
    }

    val locationManager =
        client.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    // Either the GPS or the network provider being on is enough to proceed.
    if (isGpsEnabled.not() && isNetworkEnabled.not()) {
        throw LocationException("GPS is disabled")
    }

    // Interval and fastest interval are equal, so updates are asked for at intervalMillis and no
    // faster.
    val request = LocationRequest.create()
        .setInterval(intervalMillis)
        .setFastestInterval(intervalMillis)

    val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the first location of each batch is forwarded; send runs in a launched
            // coroutine because the callback itself cannot suspend.
            result.locations.firstOrNull()?.let { location ->
                launch { send(location) }
            }
        }
    }

    client.fusedClient.requestLocationUpdates(
        request,
        locationCallback,
        Looper.getMainLooper()
    )

    // Suspends until the flow is closed or cancelled, then unregisters the callback so updates
    // stop.
    awaitClose {
        client.fusedClient.removeLocationUpdates(locationCallback)
    }

}
