package app.fragments

/** Injects the demo BLDC fan smart settings fragment; the fragment component implements it. */
interface BldcSmartSettingsComponent {
    fun inject(fragment: BldcFanBaseFragment)
}
