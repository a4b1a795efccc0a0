package app.geofence

import com.lorriro.smart.geofence.BootCompleteReceiver

/**
 * Injects the boot receiver from the application component.
 */
interface AppEntryPoint {
    fun injectBootCompleteReceiver(receiver: BootCompleteReceiver)
}
