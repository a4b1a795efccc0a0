/*
 * Handles a location fix on an IO-dispatched coroutine, passing a fresh message buffer and the
 * notification manager to locationChanged.
 */
package app.geofence

import android.app.NotificationManager
import android.content.Context
import android.location.Location
import com.lorriro.smart.geofence.LocationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun LocationService.startLocationCoroutine(location: Location) {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // A new buffer per call means the notification lists only this fix's distances.
    val sb = StringBuilder()

    CoroutineScope(Dispatchers.IO).launch {
        locationChanged(location, sb, notificationManager)
    }
}
