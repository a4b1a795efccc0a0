/*
 * Restarts geofence tracking after a broadcast: on an IO coroutine it loads every stored product
 * and sends ACTION_START to LocationService for the first product that is not shared and has
 * geofencing on. With no stored products or no match, nothing is started.
 */
package com.lorriro.smart.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.local.MyProductsDbRepository
import app.logging.Logger2

@AndroidEntryPoint(BroadcastReceiver::class)
class BootCompleteReceiver : Hilt_BootCompleteReceiver() {

    @Inject
    lateinit var myProductDbRepository: MyProductsDbRepository

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        Logger2.debug("BootCompleteReceiver","BootCompleteReceiver onReceive")
        CoroutineScope(Dispatchers.IO).launch {
            val myProducts = myProductDbRepository.dao.getAll()
            Logger2.debug("BootCompleteReceiver","myProducts.size :${myProducts.size}")
            // restart location tracking if any own product has geofencing enabled
            for (myProduct in myProducts) {
                // Comparing with == false and == true means a null flag counts as no match.
                if (
                    myProduct.isShared == false &&
                    myProduct.isGeofenceOn == true
                ) {
                    val intent =
                        Intent(context, LocationService::class.java)
                    intent.action = "ACTION_START"
                    context?.startService(intent)
                    // One start command is enough, since the service loads all products itself on
                    // each location update.
                    break
                }
            }
        }
    }
}
