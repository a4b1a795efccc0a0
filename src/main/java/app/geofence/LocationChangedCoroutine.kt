/*
 * For each new location, reads every stored product and computes the great-circle distance to each
 * non-shared product that has geofencing on. It then appends one message line per such product to
 * a caller-supplied StringBuilder. After each line, the whole text is posted again as a single
 * notification, so the notification grows line by line within one call.
 */
package app.geofence

import android.app.NotificationManager
import android.location.Location
import androidx.core.app.NotificationCompat
import app.data.MyProduct
import app.logging.Logger2
import com.lorriro.smart.geofence.LocationService
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

internal suspend fun LocationService.locationChanged(location: Location, sb: StringBuilder, notificationManager: NotificationManager) {
    val myProducts = productDbRepository.dao.getAll()
    Logger2.debug("LocationService", "myProducts.size :" + myProducts.size)
    for (myProduct in myProducts) {
        // Products whose isShared is true or null are skipped; isGeofenceOn must likewise be
        // exactly true.
        if (myProduct.isShared == false) { // Skip if shared
            if (myProduct.isGeofenceOn == true) {
                val lat1 = location.latitude
                val lon1 = location.longitude
                // Throws if a qualifying product has no stored latitude or longitude.
                val lat2 = myProduct.latitude!!.toDouble()
                val lon2 = myProduct.longitude!!.toDouble()
                // Begin distance calculation
                val R = 6371 // kilometers
                val lat1Rad = Math.toRadians(lat1)
                val lat2Rad = Math.toRadians(lat2)
                val dLatRad = lat2Rad - lat1Rad
                val dLonRad = Math.toRadians(lon2) - Math.toRadians(lon1)
                val a = sin(dLatRad / 2).pow(2.0) +
                        cos(lat1Rad) * cos(lat2Rad) *
                        sin(dLonRad / 2).pow(2.0)
                val c = 2 * asin(sqrt(a))
                val distMeters = R * c * 1000
                // End distance calculation
                Logger2.debug("LocationService", "distance :" + distMeters)

                if (!sb.isBlank()) {
                    sb.append("\n")
                }
                val distance = with(LocationService) { this@locationChanged.buildNotificationMessage(distMeters, myProduct) }

                sb.append("${distance}")

                builder.setStyle(
                    NotificationCompat.BigTextStyle().bigText(
                        sb
                    )
                )
                // The fixed id 1 replaces the earlier notification, so each post shows all lines
                // so far.
                notificationManager.notify(1, builder.build())
            }
        }
    }
}
