package pump

/** Injects PumpAutoSettingsFragment; the DI component implements it. */
interface PumpAutoSettingsFragmentInjector {
    fun injectPumpAutoSettingsFragment(pumpAutoSettingsFragment: PumpAutoSettingsFragment)
}
