/*
 * Maps each password state from the Wi-Fi view model onto the SSID and password input layouts
 * while the fragment is started. The two empty-input states clear the error on the other field,
 * set an error on the offending field only when asked, and move focus to it. The remaining states
 * clear at most one error.
 */
package app.wifi.coroutines

import com.google.android.material.textfield.TextInputLayout

import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import app.state.PasswordState
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Observes password error states emitted by the Wi-Fi view model and updates UI input
 * validation accordingly.
 *
 * Collects from `wifiViewModel.passwordErrorState` using a lifecycle-aware
 * coroutine. Adjusts SSID/password layouts, enables error messages when needed,
 * and manages input focus.
 */
fun WiFiSettingsFragment.collectStates() {
    lifecycleScope.launch {
        this@collectStates.whenStarted {
            // Collection is suspended whenever the lifecycle falls below STARTED.
            getViewModel().errorStateLive
                .collect{ state ->
                    when (state) {

                        is PasswordState.EmptyPassword -> {
                            (binding.ssidLayout as TextInputLayout).error = null
                            // When showEmptyError is false, the password error is left as it was,
                            // yet the SSID error is still cleared and focus still moves to the
                            // password field.
                            if (state.showEmptyError)
                                (binding.passwordLayout as TextInputLayout).error = getString(R.string.enter_valid_ssid_password)
                            binding.passwordField.requestFocus()
                        }

                        is PasswordState.EmptySSID -> {
                            (binding.passwordLayout as TextInputLayout).error = null
                            // In this case focus goes to the SSID layout, not its text field. The
                            // SSID error is set only when showEmptyError is true.
                            if (state.showEmptyError)
                                (binding.ssidLayout as TextInputLayout).error = getString(R.string.enter_valid_ssid)
                            (binding.ssidLayout as TextInputLayout).requestFocus()
                        }


                        // Submitted clears only the password error, so an SSID error set earlier
                        // stays visible.
                        PasswordState.Submitted -> {
                            (binding.passwordLayout as TextInputLayout).error = null
                        }

                        // Valid leaves both error messages and focus untouched.
                        PasswordState.Valid -> {
                        }

                        // Changed clears only the SSID error; a password error remains.
                        PasswordState.Changed -> {
                            (binding.ssidLayout as TextInputLayout).error = null
                        }
                    }
                }
        }
    }
}
