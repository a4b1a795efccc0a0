/*
 * Vibrates the device through the scheduler fragment when invoked from a coroutine.
 */
package app.stabilizer


class SchedulerSwitchJob(private val fragment: StabilizerSchedulerFragment) {
    suspend fun invokeSuspend() {
        fragment.vibrateDevice()
    }
}
