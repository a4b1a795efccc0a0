package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsActivity

/** Injects the WiFiSettingsActivity screen; the activity component implements it. */
interface DetailActivityInjector {
    fun injectWiFiSettingsActivity(wiFiSettingsActivity: WiFiSettingsActivity)
}
