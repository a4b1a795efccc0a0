package com.lorriro.smart.geofence

/** Injects the boot receiver; the application component implements it. */
interface BootCompleteReceiverInjector {
    fun injectBootCompleteReceiver(receiver: BootCompleteReceiver)
}
