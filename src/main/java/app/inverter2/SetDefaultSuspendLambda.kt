/*
 * Suspend callback for the reserve fragment that only calls its vibrateDevice.
 */
package app.inverter2

class SetDefaultSuspendLambda (private val reservePowerFragment: InverterReserveFragment) {

    suspend fun invokeSuspend() {
        reservePowerFragment.vibrateDevice()

    }
}
