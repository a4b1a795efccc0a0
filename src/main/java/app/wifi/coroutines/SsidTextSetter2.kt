/*
 * Writes a chosen network name into the fragment's SSID field, replacing any text already there.
 */
package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

class SsidTextSetter2(private val fragment: WiFiSettingsVeranoIrisFragment) : (String) -> Unit{
    override fun invoke(ssid: String) {
        fragment.binding.ssidField.setText(ssid)
    }
}
