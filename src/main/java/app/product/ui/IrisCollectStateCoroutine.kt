/*
 * Turns each PasswordState from the config view model into error and focus changes on the Wi-Fi
 * form while the fragment is started. EmptyPassword clears the SSID error, may set the password
 * error and focuses the password field. EmptySSID does the same with the two fields swapped.
 * Submitted clears the password error, Changed clears the SSID error, and Valid changes nothing.
 */
package app.product.ui

import com.google.android.material.textfield.TextInputLayout

import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smartv2.R
import app.state.PasswordState

/**
 * Body of IrisConfigurationFragment's state collection: while the fragment is
 * started, shows or clears the SSID and password field errors for every
 * [PasswordState] emitted by its view model.
 */
suspend fun irisCollectStateCoroutine(fragment: IrisConfigurationFragment) {
    fragment.whenStarted {
        fragment.configViewModel.eventSource.collect { event ->
            if (event is PasswordState.EmptyPassword) {
                (fragment.binding.wifiLayout.ssidLayout as TextInputLayout).error = null
                // The error text is set only when showEmptyError is true, but focus moves to the
                // field either way.
                if (event.showEmptyError) (fragment.binding.wifiLayout.passwordLayout as TextInputLayout).error =
                    fragment.getString(R.string.enter_valid_ssid_password)
                (fragment.binding.wifiLayout.passwordField as VgTextInputEditText).requestFocus()
            } else {
                // EmptySSID is checked by type, so each emitted instance carries its own
                // showEmptyError value.
                if (event is PasswordState.EmptySSID) {
                    (fragment.binding.wifiLayout.passwordLayout as TextInputLayout).error = null
                    if (event.showEmptyError) (fragment.binding.wifiLayout.ssidLayout as TextInputLayout).error =
                        fragment.getString(R.string.enter_valid_ssid)
                    (fragment.binding.wifiLayout.ssidLayout as TextInputLayout).requestFocus()
                } else if (event != PasswordState.Valid) {
                    // Submitted and Changed are matched by equality. Any state other than the ones
                    // handled above leaves both fields untouched.
                    if (event == PasswordState.Submitted) {
                        (fragment.binding.wifiLayout.passwordLayout as TextInputLayout).error = null
                    } else if (event == PasswordState.Changed) {
                        (fragment.binding.wifiLayout.ssidLayout as TextInputLayout).error = null
                    }
                }
            }
        }
    }
}
