package pump

/** Injects PumpSmartSettingsFragment; the DI component implements it. */
interface PumpSmartSettingsComponent {
    fun inject(pumpSmartSettingsFragment: PumpSmartSettingsFragment)
}
