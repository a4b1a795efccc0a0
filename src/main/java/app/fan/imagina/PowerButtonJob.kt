package app.fan.imagina

import app.base.BaseFragment.Companion.vibrateDeviceShort

/**
 * Suspending job that only triggers a short device vibration for the status tab fragment.
 */
internal class PowerButtonJob(private val fragment: ImaginaStatusTabFragment) {
    suspend fun run() {
        vibrateDeviceShort(fragment)
    }
}
