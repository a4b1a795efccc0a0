package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

/** Injects WiFiSettingsVeranoIrisFragment's members; the DI component implements it. */
interface WiFiSettingsVeranoIrisFragmentInjector {
    fun injectWiFiSettingsVeranoIrisFragment(wiFiSettingsVeranoIrisFragment: WiFiSettingsVeranoIrisFragment)
}
