/*
 * Runs as a foreground service that, after ACTION_START, collects location updates and checks each
 * own product with geofencing on against its stored coordinates and radius. Each check writes
 * Entered or Exited into the ongoing notification. When the inside or outside state differs from
 * the status stored in the geofence table, the new status is saved and sent as cloud commands
 * through a fresh communication helper. Location collection runs in one IO scope that onDestroy
 * cancels, and ACTION_STOP removes the notification and stops the service.
 */
package com.lorriro.smart.geofence

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.Location
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.gms.location.LocationServices
import com.google.gson.Gson
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import app.geofence.GeofenceDbRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import repository.local.MyProductsDbRepository
import app.logging.Logger2
import app.data.Geofence
import app.data.MyProduct
import app.network.ApiUtil
import app.geofence.DefaultLocationClient
import app.nous.communication.NousCommunicationHelper
import app.repository.NousRepository

@AndroidEntryPoint
class LocationService : Hilt_LocationService() {

    companion object {
        const val initialIndex = 0

        /**
         * Declared as a LocationService extension inside the companion so it can reach the
         * injected geofenceDbRepository and the private updateProductPowerStatus. Returns
         * "<nickname> (Entered)" or "<nickname> (Exited)" and, as a side effect, sends an update
         * only on a state change; a missing geofence row never equals either status, so the first
         * check for a product always sends. Example: radius 100 and distance 42.5 give Entered,
         * with an ON update unless ON is already stored.
         */
        internal suspend fun LocationService.buildNotificationMessage(
            distance: Double,
            myProduct: MyProduct
        ): String {
            val message = StringBuilder()
            message.append("${myProduct.productNickName} (")

            val geofence = geofenceDbRepository.dao.getByUserAssetsId(myProduct.userAssetsId)
            if (geofence == null) {
                Logger2.debug("LocationService", "geofence is null")
            } else {
                Logger2.debug("LocationService", "geofencePowerStatus :${geofence.powerStatus}")
            }

            // The comparison is strict, so a distance equal to the radius counts as Exited; a null
            // geofenceRadius throws here.
            if (distance < myProduct.geofenceRadius!!) {
                message.append("Entered)")
                // check status
                if (geofence?.powerStatus == Geofence.POWER_STATUS_ON) {
                    Logger2.debug("LocationService", "Skipped POWER_STATUS_ON")
                } else {
                    updateProductPowerStatus(myProduct, Geofence.POWER_STATUS_ON)
                }
            } else {
                message.append("Exited)")
                // check status
                if (geofence?.powerStatus == Geofence.POWER_STATUS_OFF) {
                    Logger2.debug("LocationService", "Skipped POWER_STATUS_OFF")
                } else {
                    updateProductPowerStatus(myProduct, Geofence.POWER_STATUS_OFF)
                }
            }
            return message.toString()
        }
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; onDestroy cancels it, which
     * also ends locationJob.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Inject
    lateinit var productDbRepository: MyProductsDbRepository

    @Inject
    lateinit var geofenceDbRepository: GeofenceDbRepository

    @Inject
    lateinit var nousRepository: NousRepository

    @Inject
    lateinit var apiUtil: ApiUtil

    @Inject
    lateinit var gson: Gson

    /**
     * Holds the helper for the update in progress; each update creates, uses and destroys its own.
     */
    private lateinit var communicationHelper: communication.CommunicationHelper

    /**
     * Saves the status before sending, so later checks compare against it even if sending fails.
     * The command is sent three times one second apart, then the helper is destroyed after two
     * more seconds, so each call suspends its caller, and with it the product loop in onEach, for
     * about five seconds.
     */
    private suspend fun updateProductPowerStatus(
        myProduct: MyProduct,
        powerStatus: Int
    ) {
        val geofence =
            Geofence(
                userAssetsId = myProduct.userAssetsId,
                powerStatus = powerStatus
            )
        geofenceDbRepository.dao.insert(geofence)

        val args =
            CommunicationArgs(
                context = this@LocationService,
                myProduct = myProduct
            ).also {
                it.nousRepository = nousRepository
                it.apiUtil = apiUtil
                it.gson = gson
            }
        // The previous helper gets destroy before it is replaced with one built for this product.
        if (::communicationHelper.isInitialized) {
            communicationHelper.destroy()
        }
        communicationHelper = NousCommunicationHelper(args)

        val message =
            if (powerStatus == Geofence.POWER_STATUS_ON) {
                "VG252:1"
            } else {
                "VG253:120"
            }

        repeat(3) {
            communicationHelper.sendCloudCommand(message)
            delay(1000)
        }
        delay(2000)
        communicationHelper.destroy()
    }

    private lateinit var locationClient: DefaultLocationClient

    /**
     * Cancelled before each ACTION_START starts a new collection, so only one collector runs at a
     * time.
     */
    private var locationJob: Job? = null

    lateinit var builder: NotificationCompat.Builder
    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        locationClient = DefaultLocationClient(
            applicationContext,
            LocationServices.getFusedLocationProviderClient(applicationContext)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "ACTION_START" -> {
                // Shared with the onEach block, which changes its text; the channel id here is the
                // same string used as the channel id below.
                builder =
                    NotificationCompat.Builder(this, "V-Guard Smart Geofence")
                builder.setOngoing(true)
                builder.setContentTitle("Geofence is ON")
                builder.setSmallIcon(R.mipmap.ic_notification_small)

                // On an upstream error the service stops, and no updates arrive until
                // another ACTION_START.
                locationJob?.cancel()
                // Requests updates every 60000 ms, one minute.
                locationJob = locationClient.getLocationUpdates(60000L)
                    .catch { e ->
                        e.printStackTrace()
                        stopForeground(true)
                        stopSelf()
                    }
                    .onEach { location ->
                        for (myProduct in productDbRepository.dao.getAll()) {
                            if (myProduct.isShared == false && myProduct.isGeofenceOn == true) {
                                // Products without stored coordinates are skipped instead of being
                                // measured.
                                val latitude = myProduct.latitude ?: continue
                                val longitude = myProduct.longitude ?: continue
                                val results = FloatArray(1)
                                // Writes the distance in metres into results[0]; a one-element
                                // array gets no bearings.
                                Location.distanceBetween(
                                    location.latitude,
                                    location.longitude,
                                    latitude.toDouble(),
                                    longitude.toDouble(),
                                    results
                                )
                                val message = buildNotificationMessage(results[0].toDouble(), myProduct)
                                // Notification id 1 matches startForeground, so this replaces the
                                // foreground notification's text rather than adding a second
                                // notification.
                                builder.setContentText(message)
                                (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                                    .notify(1, builder.build())
                            }
                        }
                    }
                    .launchIn(scope)

                val api = Build.VERSION.SDK_INT

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                val name = "V-Guard Smart Geofence"
                // Low importance with no sound keeps the per-minute text updates silent.
                val channel =
                    NotificationChannel(name, name, NotificationManager.IMPORTANCE_LOW)
                channel.description = name
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)

                // From Android 14 the location foreground type is passed to startForeground; older
                // versions use the two-argument call.
                if (api >=
                    Build.VERSION_CODES.UPSIDE_DOWN_CAKE
                ) {
                    startForeground(
                        1,
                        builder.build(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                    )
                } else {
                    startForeground(1, builder.build())
                }
            }

            "ACTION_STOP" -> {
                // stopSelf leads to onDestroy, which cancels the scope and the location
                // collection.
                stopForeground(true)
                stopSelf()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }
}
