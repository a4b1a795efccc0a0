package app.plug.ui

internal class HolidayModeClickJob(internal val fragment: PlugSmartTabFragment) {
    /**
     * The click only triggers a short vibration.
     */
    suspend fun run() {
        fragment.vibrateDeviceShort()
    }
}
