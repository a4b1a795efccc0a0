/*
 * Asks the fragment's view model to validate the SSID after every edit of the field, always
 * passing false as the second argument; the other two callbacks do nothing.
 */
package app.wifi.coroutines

import android.text.Editable
import android.text.TextWatcher
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment

class SsidTextWatcher2(private val fragment: WiFiSettingsVeranoIrisFragment) : TextWatcher{
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        // If editable is null, Kotlin's toString yields the text "null", and that text is what
        // gets validated.
        fragment.wifiViewModel.validateSsid(editable.toString(), false)
    }
}
