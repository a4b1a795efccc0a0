/*
 * Maps each password or SSID state from the view model's errorStateLive flow onto the fragment's
 * two text input layouts, setting or clearing error text and moving focus. Collection is tied to
 * the fragment's lifecycle.
 */
package app.wifi.coroutines

import com.google.android.material.textfield.TextInputLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.lorriro.smart.view.wifi.WiFiSettingsVeranoIrisFragment
import com.lorriro.smartv2.R
import app.state.PasswordState

internal class StatesCollector(private val fragment: WiFiSettingsVeranoIrisFragment){

    @Suppress("unused")
    suspend fun collectStates() {
        // This suspends until the fragment is destroyed; collection runs while the fragment is at
        // least STARTED, is cancelled below that, and starts again when the fragment is STARTED
        // again.
        fragment.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Collect password error state
            fragment.wifiViewModel.errorStateLive.collect { state ->
                when (state) {
                    is PasswordState.EmptyPassword -> {
                        (fragment.binding.ssidLayout as TextInputLayout).error = null // Clear SSID error
                        // The SSID error is always cleared and focus always moves to the password
                        // field, but the password error is only set when showEmptyError is true.
                        if (state.showEmptyError) {
                            (fragment.binding.passwordLayout as TextInputLayout).error = fragment.getString(R.string.enter_valid_ssid_password)
                        }
                        fragment.binding.passwordField.requestFocus()
                    }

                    is PasswordState.EmptySSID -> {
                        (fragment.binding.passwordLayout as TextInputLayout).error = null // Clear password error
                        if (state.showEmptyError) {
                            (fragment.binding.ssidLayout as TextInputLayout).error = fragment.getString(R.string.enter_valid_ssid)
                        }
                        (fragment.binding.ssidLayout as TextInputLayout).requestFocus()
                    }

                    // After a submit only the password error is cleared, and any SSID error is
                    // left as it is.
                    PasswordState.Submitted -> {
                        (fragment.binding.passwordLayout as TextInputLayout).error = null
                    }

                    // A change clears only the SSID error.
                    PasswordState.Changed -> {
                        (fragment.binding.ssidLayout as TextInputLayout).error = null
                    }

                    // A valid state leaves both error texts and focus as they are.
                    PasswordState.Valid -> {
                    }
                }
            }
        }
    }
}
