package app.dashboard3

/**
 * Energy settings tab of the demo stabilizer dashboard: the energy settings screen under its own
 * injection entry.
 */
class SolarTariffFragment : HiltFragmentBaseAlt()
