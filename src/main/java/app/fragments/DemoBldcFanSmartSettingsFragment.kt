package app.fragments

/**
 * Smart settings tab of the demo BLDC fan dashboard: the smart settings screen under its own
 * injection entry.
 */
class DemoBldcFanSmartSettingsFragment : HiltBldcSmartSettingsFragment()
