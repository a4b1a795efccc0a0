package app.stabilizer

class PowerButtonDelayCoroutine(
    private val fragment: StabilizerStatusTabFragment
) {
    /**
     * Only gives a short vibration; being suspend, it must run inside a coroutine.
     */
    suspend fun run() {
        fragment.vibrateDevice()
    }
}
