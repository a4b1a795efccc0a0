/*
 * Turns each LoginState emitted by the view model into view changes on the email login fragment:
 * error texts, end icons, OTP controls, the progress dialog, snackbars and navigation. Collection
 * handles one state at a time, so a branch that suspends holds back the next state until it
 * returns. The two API error branches write LoginHidden back into the view model's state.
 * LoginNavigating calls back into the fragment to submit the login.
 */
package app.login

import android.content.Intent
import app.state.LoginState
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.login.EmailLoginFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class UiStateEmitter(private val fragment: EmailLoginFragment) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        handleUiState(value)
    }

    suspend fun handleUiState(state: LoginState) {
        // States that are not listed fall to else and change nothing.
        when (state) {
            is LoginState.LoginCancelled -> {
                fragment.progressDialog.dismiss()
                fragment.binding.emailLayout.setEndIconDrawable(null)
                // Cancelling marks the email invalid and locks the OTP step; LoginIdle is the
                // branch that unlocks it.
                fragment.binding.emailLayout.setError(fragment.getString(R.string.invalid_email))
                fragment.binding.etEmail.requestFocus()
                fragment.binding.pswLayout.error = null
                fragment.binding.otpBt.isEnabled = false
                fragment.binding.otp.isEnabled = false
                fragment.binding.otp.setText("")
            }
            is LoginState.LoginCompleted -> {
                fragment.progressDialog.dismiss()
                fragment.binding.otpBt.text = fragment.getString(R.string.resend_otp)
                fragment.binding.emailLayout.endIconDrawable = fragment.resources.getDrawable(
                    R.drawable.ic_tick_green,
                    fragment.activity?.theme
                )
                // Suspends this collector for 200 ms before the keyboard opens on the OTP field,
                // which also delays handling of the next state.
                delay(200)
                fragment.mKeyboardUtils.showSoftKeyboard(fragment.binding.otp, fragment.requireActivity())
            }
            is LoginState.LoginIdle -> {
                fragment.binding.emailLayout.setEndIconDrawable(
                    fragment.resources.getDrawable(
                        R.drawable.ic_tick,
                        fragment.activity?.theme
                    )
                )
                fragment.binding.emailLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
                fragment.binding.emailLayout.setEndIconCheckable(true)
                fragment.binding.emailLayout.error = null
                // Idle is the only branch that enables the OTP button and field.
                fragment.binding.otpBt.isEnabled = true
                fragment.binding.otp.isEnabled = true
                fragment.binding.otp.setText("")
            }
            is LoginState.LoginApiError -> {
                fragment.progressDialog.dismiss()
                EmailLoginFragment.showSnackbar(
                    fragment,
                    fragment.getString(R.string.login_failed),
                    state.message
                )
                // Replacing the error with LoginHidden, whose branch does nothing, means the
                // current value no longer holds the error, so a later collection starts from
                // LoginHidden instead.
                fragment.viewModel.state.value = LoginState.LoginHidden
            }
            is LoginState.OtpApiError -> {
                fragment.progressDialog.dismiss()
                EmailLoginFragment.showSnackbar(
                    fragment,
                    fragment.getString(R.string.otp_failed),
                    state.message
                )
                // Same reset as in the login error branch.
                fragment.viewModel.state.value = LoginState.LoginHidden
            }
            is LoginState.EmptyEmail -> {
                fragment.binding.emailLayout.setEndIconDrawable(null)
                // For example, EmptyEmail with showEmptyError false clears the email error instead
                // of showing the prompt.
                fragment.binding.emailLayout.setError(
                    if (state.showEmptyError) fragment.getString(R.string.enter_email) else null
                )
                fragment.progressDialog.dismiss()
                fragment.binding.pswLayout.error = null
                fragment.binding.otpBt.isEnabled = false
                fragment.binding.otp.isEnabled = false
                fragment.binding.otp.setText("")
            }
            is LoginState.EmptyPassword -> {
                fragment.progressDialog.dismiss()
                fragment.binding.emailLayout.error = null
                // showEmptyError chooses between the enter-password prompt and no error.
                fragment.binding.pswLayout.setError(
                    if (state.showEmptyError) fragment.getString(R.string.enter_password) else null
                )
            }
            is LoginState.LoginSubmitting -> {
                fragment.progressDialog.updateTitle("")
            }
            is LoginState.LoginVerified -> {
                fragment.progressDialog.dismiss()
                fragment.startActivity(
                    Intent(
                        fragment.activity,
                        DataSyncActivity::class.java
                    )
                )
                // Finishing the host activity removes the login screen from the back stack after
                // DataSyncActivity starts.
                fragment.activity?.finish()
            }
            is LoginState.LoginHidden -> {}
            is LoginState.LoginNavigating -> {
                fragment.binding.otpLayout.error = null
                // The OTP error is cleared before the fragment submits the login.
                fragment.submitLogin()
            }
            is LoginState.InvalidPassword -> {
                fragment.progressDialog.dismiss()
                fragment.binding.emailLayout.error = null
                // With showEmptyError false, the old password error stays, but focus still moves
                // to the password field.
                if (state.showEmptyError) {
                    fragment.binding.pswLayout.setError(fragment.getString(R.string.invalid_password))
                }
                fragment.binding.password.requestFocus()
            }
            is LoginState.LoginDismissed -> {
                fragment.binding.pswLayout.error = null
            }
            else -> Unit
        }
    }
}
