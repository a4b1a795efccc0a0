package stubs.location

import android.content.Context
import android.location.Location
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import android.os.Handler
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Stands in for Google Play services' fused location service, which these machines lack: the client
 * LocationServices hands the app answers getCurrentLocation with the position a run sets in [position], and fails as the
 * missing service does while none is set; requestLocationUpdates hands that position to the app's callback (on the
 * looper it names) as the service's first fix, and removeLocationUpdates is taken. Its other calls are not made by the app. A test enables it with
 * `@Config(shadows = [ShadowLocationServices::class], instrumentedPackages = ["com.google.android.gms.location"])`.
 */
@Implements(LocationServices::class, isInAndroidSdk = false)
class ShadowLocationServices {
    companion object {
        /** Where the phone is; null: no fix (the service fails). */
        @JvmStatic
        var position: Location? = null

        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, args ->
                val callback = args?.filterIsInstance<LocationCallback>()?.firstOrNull()
                val looper = args?.filterIsInstance<Looper>()?.firstOrNull() ?: Looper.getMainLooper()
                when (method.name) {
                    "requestLocationUpdates" -> Tasks.forResult<Void?>(null).also {
                        position?.let { fix -> Handler(looper).post { callback!!.onLocationResult(LocationResult.create(listOf(Location(fix)))) } }
                    }
                    "removeLocationUpdates" -> Tasks.forResult<Void?>(null)
                    else -> currentLocation(method.name)
                }
            } as FusedLocationProviderClient

        private fun currentLocation(name: String): Any {
            check(name == "getCurrentLocation") { "not stood in for: $name" }
            return position?.let { Tasks.forResult<Location?>(Location(it)) }
                ?: Tasks.forException<Location?>(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "LocationServices.API is not available")))
        }

        @JvmStatic
        @Resetter
        fun reset() {
            position = null
        }
    }
}
