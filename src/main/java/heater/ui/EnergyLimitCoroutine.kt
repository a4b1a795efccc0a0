package heater.ui


class EnergyLimitCoroutine(
    private val fragment: HeaterSettingsFragment
) {
    /**
     * Only gives short haptic feedback; it changes no settings.
     */
    suspend fun invokeSuspend() {
        fragment.vibrateDevice()
    }
}
