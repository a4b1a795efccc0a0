package heater.ui

class SwitchClickedJob(private val fragment: HeaterSettingsFragment) {
    /**
     * A switch click produces only a short vibration.
     */
    suspend fun run() {
        fragment.vibrateDevice()
    }
}
