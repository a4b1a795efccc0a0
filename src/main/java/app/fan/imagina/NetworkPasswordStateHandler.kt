package app.fan.imagina

import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.ui.state.PasswordValidation

/**
 * Maps each password validation state onto the progress dialog, the two input fields' errors, and
 * navigation.
 */
class NetworkPasswordStateHandler(private val fragment: ImaginaNetworkPasswordFragment) :
    FlowCollector<PasswordValidation> {
    override suspend fun emit(value: PasswordValidation) {
        // Idle and Cleared change nothing on screen.
        when (value) {
            PasswordValidation.Idle -> {
            }

            is PasswordValidation.InvalidPassword -> {
                // Each error state dismisses progress, clears one field's error and shows text on
                // the other only when showEmptyError is true. It then calls resetPasswordState.
                fragment.getProgressDialog().dismiss()
                fragment.binding.passwordInput.error = null
                fragment.binding.confirmPasswordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.invalid_network_password)) else null
                fragment.getViewModel().resetPasswordState()
            }

            is PasswordValidation.EmptyPassword -> {
                fragment.getProgressDialog().dismiss()
                fragment.binding.passwordInput.error = null
                fragment.binding.confirmPasswordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.enter_password)) else null
                fragment.getViewModel().resetPasswordState()
            }

            is PasswordValidation.Success -> {
                fragment.apply {
                    binding.confirmPasswordInput.error = null
                }
            }

            is PasswordValidation.InvalidConfirmPassword -> {
                fragment.getProgressDialog().dismiss()
                fragment.binding.confirmPasswordInput.error = null
                fragment.binding.passwordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.invalid_network_password)) else null
                fragment.getViewModel().resetPasswordState()
            }

            is PasswordValidation.ConfirmPasswordNotSame -> {
                fragment.getProgressDialog().dismiss()
                fragment.binding.confirmPasswordInput.error = null
                fragment.binding.passwordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.confirm_network_password_not_same)) else null
                fragment.getViewModel().resetPasswordState()
            }

            is PasswordValidation.EmptyConfirmPassword -> {
                fragment.getProgressDialog().dismiss()
                fragment.binding.confirmPasswordInput.error = null
                fragment.binding.passwordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.enter_password)) else null
                fragment.getViewModel().resetPasswordState()
            }

            is PasswordValidation.ConfirmPasswordEmpty -> {
                fragment.apply {
                    binding.passwordInput.error = null
                }
            }

            PasswordValidation.Submitting -> {
                // Submitting keeps the progress dialog shown and only sets its title to an empty
                // string.
                fragment.getProgressDialog()
                    .updateTitle("")
            }
            PasswordValidation.Loading -> {
                // The state is reset before navigating away, so Loading is not left standing in
                // the view model.
                fragment.getProgressDialog().dismiss()
                fragment.getViewModel().resetPasswordState()
                fragment.navigate(R.id.action_fragment_imagina_network_password_to_fragment_imagina_fan)
            }

            PasswordValidation.Cleared -> { }
        }
    }
}
