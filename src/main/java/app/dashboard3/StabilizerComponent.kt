package app.dashboard3

/** Injects the demo energy settings fragment; the fragment component implements it. */
interface StabilizerComponent {
    fun injectSolarTariffFragment(fragment: SolarTariffFragment)
}
