/*
 * Suspend callback whose only step is calling vibrateDevice on the reserve fragment.
 */
package app.inverter2

class NightForcedCutTimeSuspendLambda  (private val fragment: InverterReserveFragment) {

    suspend fun invokeSuspend() {
        fragment.vibrateDevice()
    }
}
