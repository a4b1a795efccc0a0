package heater.ui

class SwitchClickedJob(private val fragment: HeaterSmartSettingsFragment) {
    /**
     * A switch click produces only a short vibration.
     */
    suspend fun run() {
        fragment.vibrateDevice()
    }
}
