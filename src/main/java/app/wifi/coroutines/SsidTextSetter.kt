package app.wifi.coroutines

import com.lorriro.smart.view.wifi.WiFiSettingsFragment

/**
 * A lambda-style listener that updates the SSID input field when triggered.
 *
 * Sets the provided [ssid] value into the SSID text field.
 */
class SsidTextSetter(private val fragment: WiFiSettingsFragment) : (String) -> Unit {
    /**
     * Replaces the field's whole content with the given SSID.
     */
    override fun invoke(ssid: String) {
        fragment.binding.ssidField.setText(ssid)
    }
}
