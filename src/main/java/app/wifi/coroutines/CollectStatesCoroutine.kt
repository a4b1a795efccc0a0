/*
 * Collects the pairing flow of a WiFiSettingsVeranoIrisFragment and turns each ConnectionState
 * into updates on that fragment's progress dialog, snackbar and success dialog. Collection runs
 * inside whenStarted, so it is paused while the fragment is below STARTED and cancelled when its
 * lifecycle is destroyed. A Connected state posts a 30-second callback and sends the typed SSID
 * and password. WifiConfigSuccess clears that callback before it shows the success dialog. Both
 * failure states dismiss the progress dialog and attach a retry action to the snackbar.
 */
package app.wifi.coroutines

import androidx.lifecycle.whenStarted
import app.state.ConnectionState
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import com.lorriro.smartv2.R

/**
 * Does not return until collection ends, since collect keeps suspending for as long as the flow
 * and the lifecycle last.
 */
suspend fun CollectStatesCoroutine(fragment: WiFiSettingsVeranoIrisFragment) {
    val veranoIrisFragment: WiFiSettingsVeranoIrisFragment = fragment
    veranoIrisFragment.whenStarted {
        veranoIrisFragment.wifiViewModel.pairingStateLive.collect(object : kotlinx.coroutines.flow.FlowCollector<ConnectionState> {
            override suspend fun emit(value: ConnectionState) {
                when (value) {
                    is ConnectionState.Connecting -> {
                        // Only the title changes here; nothing in this branch shows or dismisses
                        // the dialog.
                        veranoIrisFragment.progressDialog.updateTitle(veranoIrisFragment.getString(R.string.connecting_product))
                    }

                    is ConnectionState.ConnectionFailed -> {
                        veranoIrisFragment.progressDialog.dismiss()
                        // Here errorMessage goes through getString, so for this state it is a
                        // string resource id, unlike WifiConfigurationError below, whose message
                        // is passed straight to the snackbar.
                        val tempFailMsg = veranoIrisFragment.getString(value.errorMessage)
                        veranoIrisFragment.vgSnackbar.showMessage(message = tempFailMsg)
                        veranoIrisFragment.vgSnackbar.onRetry = VeranoResetAction(veranoIrisFragment)
                    }

                    is ConnectionState.WifiConfigurationError -> {
                        veranoIrisFragment.progressDialog.dismiss()
                        veranoIrisFragment.vgSnackbar.showMessage(message = value.errorMessage)
                        veranoIrisFragment.vgSnackbar.onRetry = VeranoResetAction(veranoIrisFragment)
                        // After the error is shown, communication stops and the state is reset to
                        // Idle; if this collector sees that reset, Idle falls to the empty else
                        // branch.
                        veranoIrisFragment.wifiViewModel.stopCommunication()
                        veranoIrisFragment.wifiViewModel.updateState(ConnectionState.Idle)
                    }

                    is ConnectionState.Connected -> {
                        // Any earlier delayed callback is removed before the field is replaced,
                        // otherwise it would stay posted on mainHandler with no reference left to
                        // cancel it.
                        veranoIrisFragment.backPressedCallback?.let { callback ->
                            veranoIrisFragment.mainHandler.removeCallbacks(callback)
                        }

                        veranoIrisFragment.backPressedCallback?.let { callback ->
                            veranoIrisFragment.mainHandler.removeCallbacks(callback)
                        }

                        // Schedule a fresh delayed callback while the credentials are being sent
                        veranoIrisFragment.backPressedCallback = androidx.activity.ActionRunnable(veranoIrisFragment, 13)
                        // Posted for 30000 ms, which is 30 seconds. WifiConfigSuccess removes it,
                        // so it runs only if saving takes longer.
                        veranoIrisFragment.backPressedCallback?.let { delayedCallback ->
                            veranoIrisFragment.mainHandler.postDelayed(delayedCallback, 30000)
                        }
                        veranoIrisFragment.progressDialog.updateTitle(veranoIrisFragment.getString(R.string.saving_data))
                        // Both fields are trimmed before sending, so an SSID typed as " Home " is
                        // sent as "Home"; spaces at either end of the password are dropped too.
                        veranoIrisFragment.wifiViewModel.sendWifiCredentials(
                            (veranoIrisFragment.binding.ssidField as VgTextInputEditText).text.toString().trim(),
                            (veranoIrisFragment.binding.passwordField as VgTextInputEditText).text.toString().trim(),
                        )
                    }

                    is ConnectionState.WifiConfigSuccess -> {
                        veranoIrisFragment.backPressedCallback?.let { callback ->
                            veranoIrisFragment.mainHandler.removeCallbacks(callback)
                        }
                        // The progress dialog is dismissed before the success dialog is configured
                        // and shown.
                        veranoIrisFragment.progressDialog.dismiss()
                        veranoIrisFragment.successDialog.configure(
                            veranoIrisFragment.getString(R.string.alert_success),
                            veranoIrisFragment.getString(R.string.wifi_credentials_saved_successfully),
                            veranoIrisFragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success,
                        )
                        // Pressing OK on the success dialog opens the dashboard (DashboardNavigator).
                        veranoIrisFragment.successDialog.onPositive = DashboardNavigator(veranoIrisFragment)
                        veranoIrisFragment.successDialog.show()
                    }

                    else -> {}
                }
            }
        })
    }
}
