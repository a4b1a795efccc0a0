package app.inverter2

class ForceCutSheetCollector(
    private val fragment: InverterSmartSettingsFragment
) {
    /**
     * Only triggers a short vibration; nothing in it actually suspends.
     */
    suspend fun collect() {
        fragment.vibrateDevice()
    }
}
