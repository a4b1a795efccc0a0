package app.fan.bldc

/** Injects BldcSmartSettingsFragment from its fragment component. */
interface BldcSmartSettingsFragmentInjector {
    fun inject(fragment: BldcSmartSettingsFragment)
}
