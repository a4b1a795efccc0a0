package stubs.location

import android.content.Context
import android.location.Location
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter

/**
 * Stands in for Google Play services' fused location service, which these machines lack: the client
 * LocationServices hands the app answers getCurrentLocation with the position a run sets in [position], and fails as the
 * missing service does while none is set. Its other calls are not made by the app. A test enables it with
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
            Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                check(method.name == "getCurrentLocation") { "not stood in for: ${method.name}" }
                position?.let { Tasks.forResult<Location?>(Location(it)) }
                    ?: Tasks.forException<Location?>(ApiException(Status(CommonStatusCodes.API_NOT_CONNECTED, "LocationServices.API is not available")))
            } as FusedLocationProviderClient

        @JvmStatic
        @Resetter
        fun reset() {
            position = null
        }
    }
}
