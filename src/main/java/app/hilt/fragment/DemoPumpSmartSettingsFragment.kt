package app.hilt.fragment

/** The smart-settings page of the demo pump dashboard (app.pager.SettingsPagerAdapter); HiltPumpSmartSettingsFragment injects it. */
class DemoPumpSmartSettingsFragment : HiltPumpSmartSettingsFragment()
