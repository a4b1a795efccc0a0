/*
 * Turns each password validation state from the view model into changes on the network password
 * screen. Error states close the progress dialog and clear the other field's error. They set or
 * clear the affected field's error according to showEmptyError, then reset the view model's state.
 * Loading closes the dialog, resets the state and navigates to the fan screen. Success and
 * ConfirmPasswordEmpty only clear one field's error, and Idle and Cleared change nothing.
 */
package app.fan.imagina

import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.fan.imagina.ImaginaNetworkPasswordFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.flow.FlowCollector
import app.ui.state.PasswordValidation

class NetworkPasswordStateHandler(private val fragment: ImaginaNetworkPasswordFragment) :
    FlowCollector<PasswordValidation> {
    override suspend fun emit(value: PasswordValidation) {
        when (value) {
            PasswordValidation.Idle -> {
            }

            is PasswordValidation.InvalidPassword -> {
                fragment.progressDialog.dismiss()
                fragment.binding.confirmPasswordInput.error = null
                // With showEmptyError false, the field's error is cleared rather than set, so one
                // state can both remove the old message and show none.
                fragment.binding.passwordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.invalid_network_password)) else null
                // If the flow is a StateFlow, which skips values equal to its current one, this
                // reset is what allows the same error to be shown again later.
                fragment.viewModel.resetPasswordState()
            }

            is PasswordValidation.EmptyPassword -> {
                fragment.progressDialog.dismiss()
                fragment.binding.confirmPasswordInput.error = null
                fragment.binding.passwordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.enter_password)) else null
                fragment.viewModel.resetPasswordState()
            }

            is PasswordValidation.Success -> {
                // Success leaves the confirm field's error, the progress dialog and the view model
                // state untouched.
                fragment.apply {
                    binding.passwordInput.error = null
                }
            }

            is PasswordValidation.InvalidConfirmPassword -> {
                fragment.progressDialog.dismiss()
                fragment.binding.passwordInput.error = null
                // The password and confirm-password errors never both stay set: each error branch
                // clears the other field before setting its own.
                fragment.binding.confirmPasswordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.invalid_network_password)) else null
                fragment.viewModel.resetPasswordState()
            }

            is PasswordValidation.ConfirmPasswordNotSame -> {
                fragment.progressDialog.dismiss()
                fragment.binding.passwordInput.error = null
                fragment.binding.confirmPasswordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.confirm_network_password_not_same)) else null
                fragment.viewModel.resetPasswordState()
            }

            is PasswordValidation.EmptyConfirmPassword -> {
                fragment.progressDialog.dismiss()
                fragment.binding.passwordInput.error = null
                fragment.binding.confirmPasswordInput.error =
                    if(value.showEmptyError)(fragment.getString(R.string.enter_password)) else null
                fragment.viewModel.resetPasswordState()
            }

            is PasswordValidation.ConfirmPasswordEmpty -> {
                // Only the confirm field's error is cleared; the dialog stays as it is and the
                // state is not reset.
                fragment.apply {
                    binding.confirmPasswordInput.error = null
                }
            }

            PasswordValidation.Submitting -> {
                // Submitting only updates the dialog's title; nothing in this branch shows or
                // dismisses the dialog.
                fragment.progressDialog
                    .updateTitle("")
            }
            // Loading is the only branch that leaves this screen: the dialog closes, the state is
            // reset, and then navigation to the fan fragment follows.
            PasswordValidation.Loading -> {
                fragment.progressDialog.dismiss()
                fragment.viewModel.resetPasswordState()
                fragment.navigate(R.id.action_fragment_imagina_network_password_to_fragment_imagina_fan)
            }

            PasswordValidation.Cleared -> { }
        }
    }
}
