/*
 * Runs one of three actions chosen by type on a target whose expected class depends on that type.
 * A mismatched pairing throws ClassCastException when run. Type 10 sets a shared BooleanRef flag,
 * 12 re-enables a View, and any other type checks Wi-Fi pairing.
 */
package androidx.activity

import android.view.View


import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import com.lorriro.smartv2.R


import kotlin.jvm.internal.Ref

import app.state.ConnectionState

class ActionRunnable(@JvmField val target: Any, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (type) {
            10 -> {
                (target as Ref.BooleanRef).element = true
                return
            }
            12 -> {
                val show = target as View
                show.isEnabled = true

                return
            }
            else -> {
                val irisFragment = target as WiFiSettingsVeranoIrisFragment
                val value = irisFragment.wifiViewModel.pairingState.value
                // Only an attempt still scanning or connecting becomes a configuration error, so a
                // pairing that has already finished stays as it is.
                if (value == ConnectionState.Connecting || value == ConnectionState.Scanning) {
                    val viewModelVerano = irisFragment.wifiViewModel
                    viewModelVerano.updateState(ConnectionState.WifiConfigurationError(irisFragment.getString(R.string.connection_failed)))
                }
                return
            }
        }
    }

}
