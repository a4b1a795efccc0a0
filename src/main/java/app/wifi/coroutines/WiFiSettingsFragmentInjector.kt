package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsFragment

/** Injects WiFiSettingsFragment's members; the DI component implements it. */
interface WiFiSettingsFragmentInjector {
    fun injectWiFiSettingsFragment(wiFiSettingsFragment: WiFiSettingsFragment)
}
