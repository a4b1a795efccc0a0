/*
 * onReceive injects the receiver at most once per instance. Double-checked locking on a volatile
 * flag makes sure that even concurrent broadcasts cannot inject it twice.
 */
package com.lorriro.smart.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

/** Base of the boot receiver: the application component injects it on its first broadcast. */
abstract class Hilt_BootCompleteReceiver : BroadcastReceiver() {

    @Volatile
    private var injected = false
    private val lock = Any()

    override fun onReceive(context: Context?, intent: Intent?) {
        if (!injected) {
            synchronized(lock) {
                if (!injected) {
                    val injector = BroadcastReceiverComponentManager.generatedComponent(context) as BootCompleteReceiverInjector
                    // The cast means only BootCompleteReceiver may extend this class; any other
                    // subclass fails here.
                    injector.injectBootCompleteReceiver(this as BootCompleteReceiver)
                    injected = true
                }
            }
        }
    }
}
