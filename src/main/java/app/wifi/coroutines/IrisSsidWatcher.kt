package app.wifi.coroutines

import android.text.Editable
import android.text.TextWatcher

/**
 * SSID picker fragment - text watcher forwarding input to validateSsid
 */
class IrisSsidWatcher(private val fragment: WifiCredentialsFragment) : TextWatcher {

    /**
     * Each edit goes to validateSsid with false. A null Editable arrives there as the string
     * "null".
     */
    override fun afterTextChanged(s: Editable?) {
        fragment.wifiViewModel.validateSsid(s.toString(), false)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // No-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // No-op
    }
}
