package com.lorriro.smart.view.wifi

import androidx.fragment.app.FragmentActivity
import app.state.ConnectionState

/**
 * Host of the Wi-Fi change screen (WiFiSettingsActivity, and HomeActivity from a product's settings): once the
 * permissions are granted, connectWithTimeout starts the BLE exchange of WiFiSettingsFragment (scan for the product,
 * connect, send the credentials its fields hold); the fragment's collector drives the rest and its progress dialog,
 * and the view model ends it on success, failure or its (remote: extended) timeout.
 */
interface VgSmartBaseActivity {

    fun connectWithTimeout(productId: Int?, ssid: String, bssid: String?, password: String, isFromRemote: Boolean) {
        val fragment = (this as FragmentActivity).supportFragmentManager.fragments.asSequence()
            .flatMap { sequenceOf(it) + it.childFragmentManager.fragments.asSequence() }
            .filterIsInstance<WiFiSettingsFragment>().firstOrNull() ?: return
        if (!fragment.getViewModel().validateCredentials(ssid, password)) return
        fragment.getViewModel().extendedTimeout = isFromRemote
        fragment.getViewModel().updateState(ConnectionState.Scanning)
    }
}
