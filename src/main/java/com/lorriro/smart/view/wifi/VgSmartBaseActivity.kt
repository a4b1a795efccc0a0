package com.lorriro.smart.view.wifi

import app.base.BaseActivity
import app.state.ConnectionState

/**
 * Host of the Wi-Fi change screen: once the permissions are granted, connectWithTimeout starts the
 * BLE exchange of WiFiSettingsFragment (scan for the product, connect, send the credentials its
 * fields hold); the fragment's collector drives the rest and the view model ends it on success,
 * failure or its (remote: extended) timeout.
 */
abstract class VgSmartBaseActivity : BaseActivity() {

    fun connectWithTimeout(productId: Int?, ssid: String, bssid: String?, password: String, isFromRemote: Boolean) {
        val fragment = supportFragmentManager.fragments.asSequence()
            .flatMap { sequenceOf(it) + it.childFragmentManager.fragments.asSequence() }
            .filterIsInstance<WiFiSettingsFragment>().firstOrNull() ?: return
        if (!fragment.getViewModel().validateCredentials(ssid, password)) return
        fragment.getViewModel().extendedTimeout = isFromRemote
        progressDialog.show()
        fragment.getViewModel().updateState(ConnectionState.Scanning)
    }
}
