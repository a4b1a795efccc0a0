/*
 * Collects the view model's errorStateLive flow inside the fragment's lifecycle and turns each
 * PasswordState into error text and focus on the SSID and password inputs. Only the two empty
 * states set a message, and each first clears the other field's error. As a result, at most one
 * field shows an error set here.
 */
package app.wifi.coroutines

import com.google.android.material.textfield.TextInputLayout

import androidx.lifecycle.whenStarted
import app.state.PasswordState
import com.lorriro.smartv2.R

/**
 * SSID picker fragment - collects SSID and password error states
 */
class SsidPickerStatesCollector(private val fragment: WifiCredentialsFragment) {

    suspend fun collectStates() {
        // whenStarted suspends the block while the fragment is below STARTED and cancels it on
        // destroy. collect suspends here until the flow ends or that cancellation happens.
        fragment.whenStarted {
            val viewModel = fragment.wifiViewModel
            with(viewModel.errorStateLive) {
                collect {
                    when (it) {
                        // Changed clears only the SSID error. A password error stays until
                        // Submitted or EmptySSID arrives.
                        PasswordState.Changed -> {
                            (fragment.binding.ssidLayout as TextInputLayout).error = null
                        }
                        PasswordState.Valid -> {
                            // Valid
                        }
                        PasswordState.Submitted -> {
                            (fragment.binding.passwordLayout as TextInputLayout).error = null
                        }
                        is PasswordState.EmptySSID -> {
                            (fragment.binding.passwordLayout as TextInputLayout).error = null
                            // Focus still moves to the SSID input when showEmptyError is false, so
                            // the empty field is pointed out without a message.
                            if (it.showEmptyError) {
                                (fragment.binding.ssidLayout as TextInputLayout).error = fragment.getString(R.string.enter_valid_ssid)
                            }
                            (fragment.binding.ssidLayout as TextInputLayout).requestFocus()
                        }
                        is PasswordState.EmptyPassword -> {
                            (fragment.binding.ssidLayout as TextInputLayout).error = null
                            if (it.showEmptyError) {
                                (fragment.binding.passwordLayout as TextInputLayout).error = fragment.getString(R.string.enter_valid_ssid_password)
                            }
                            // Unlike the SSID case, focus goes to the password field itself rather
                            // than to its layout.
                            fragment.binding.passwordField.requestFocus()
                        }
                    }
                }
            }
        }
    }
}
