/*
 * Turns each login state from the view model into changes on the phone login screen. Phone-error
 * states lock the OTP controls and clear the code, while a state with a usable number unlocks
 * them. One state starts a login call on the view model's scope. The two API error states show a
 * message and then set the shared state to LoginHidden. The verified state opens DataSyncActivity
 * and finishes the host activity.
 */
package app.login

import android.content.Intent
import androidx.lifecycle.viewModelScope
import app.state.LoginState
import app.state.LoginState.LoginApiError
import app.state.LoginState.LoginCompleted
import app.state.LoginState.EmptyPhone
import app.state.LoginState.LoginHidden
import app.state.LoginState.InvalidPhone
import app.state.LoginState.LoginLoading
import app.state.LoginState.LoginNavigating
import app.state.LoginState.LoginRetrying
import app.state.LoginState.LoginSubmitting
import app.state.LoginState.LoginSuccess
import app.state.LoginState.LoginVerified
import app.state.LoginState.OtpApiError
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.webservice.login.AuthType
import app.viewmodel.performLogin
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.login.PhoneLoginFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class UiStateCollector(private val fragment: PhoneLoginFragment) : FlowCollector<LoginState> {
    override suspend fun emit(value: LoginState) {
        // Any state with no branch here, LoginHidden included, falls to the else branch and
        // changes nothing.
        when (value) {
            is LoginSubmitting -> {
                // Only the dialog's title is reset here; the dialog is neither shown nor
                // dismissed.
                fragment.progressDialog.updateTitle("")
            }
            is LoginLoading -> {
                // This state and the next only show a snackbar message; the dialog, fields and
                // buttons keep their current state.
                fragment.vgSnackbar.showMessage(
                    fragment.getString(R.string.enter_country)
                )
            }
            is LoginSuccess -> {
                fragment.vgSnackbar.showMessage(
                    fragment.getString(R.string.invalid_country_code)
                )
            }
            is InvalidPhone -> {
                fragment.binding.mobileLayout.endIconDrawable = null
                fragment.progressDialog.dismiss()
                fragment.binding.otpLayout.error = null
                // showEmptyError controls only the text error; the focus move, the disabled button
                // and OTP field, and the cleared code happen either way.
                if (value.showEmptyError)
                    fragment.binding.mobileLayout.error = fragment.getString(R.string.enter_valid_phone)
                fragment.binding.mobile.requestFocus()
                fragment.binding.sendOtpButton.isEnabled = false
                fragment.binding.otp.isEnabled = false
                fragment.binding.otp.setText("")
            }
            is EmptyPhone -> {
                fragment.binding.mobileLayout.endIconDrawable = null
                fragment.progressDialog.dismiss()
                fragment.binding.otpLayout.error = null
                if (value.showEmptyError)
                    // Same steps as InvalidPhone, differing only in the error string shown.
                    fragment.binding.mobileLayout.error = fragment.getString(R.string.enter_phone)
                fragment.binding.mobile.requestFocus()
                fragment.binding.sendOtpButton.isEnabled = false
                fragment.binding.otp.isEnabled = false
                fragment.binding.otp.setText("")
            }
            is LoginCompleted -> {
                fragment.progressDialog.dismiss()
                fragment.binding.sendOtpButton.text = fragment.getString(R.string.resend_otp)
                fragment.binding.mobileLayout.endIconDrawable =
                    fragment.resources.getDrawable(
                        R.drawable.ic_tick_green,
                        fragment.activity?.theme
                    )
                // delay suspends this collector, so the keyboard opens on the OTP field 200 ms
                // later, and any newer state is handled only after that.
                delay(200)
                fragment.mKeyboardUtils.showSoftKeyboard(fragment.binding.otp, fragment.requireActivity())
            }
            is OtpApiError -> {
                fragment.progressDialog.dismiss()
                fragment.binding.otp.setText("")
                fragment.vgSnackbar.showMessage(
                    fragment.getString(R.string.otp_failed),
                    value.message,
                    R.drawable.ic_red_lock
                )
                // Setting the shared state to LoginHidden replaces the error value; this collector
                // then receives LoginHidden and, with no branch for it, leaves the screen as it
                // is.
                fragment.authViewModel.state.value = LoginHidden
            }
            is LoginVerified -> {
                fragment.progressDialog.dismiss()
                // The new activity is started before the host activity is finished, so Back does
                // not return to login.
                fragment.startActivity(Intent(fragment.activity, DataSyncActivity::class.java))
                fragment.activity?.finish()
            }
            is LoginApiError -> {
                fragment.progressDialog.dismiss()
                fragment.binding.otp.setText("")
                fragment.vgSnackbar.showMessage(
                    fragment.getString(R.string.login_failed),
                    value.message,
                    R.drawable.ic_red_lock
                )
                // Same reset as for OtpApiError.
                fragment.authViewModel.state.value = LoginHidden
            }
            is LoginRetrying -> {
                // Undoes the phone-error states: it clears the phone error, shows a checkable tick
                // end icon, and enables the send button and the OTP field.
                fragment.binding.mobileLayout.error = null

                fragment.binding.mobileLayout.setEndIconDrawable(
                    fragment.resources.getDrawable(
                        R.drawable.ic_tick,
                        fragment.activity?.theme
                    )
                )
                fragment.binding.mobileLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                fragment.binding.mobileLayout.isEndIconCheckable = true
                fragment.binding.sendOtpButton.isEnabled = true
                fragment.binding.otp.isEnabled = true
            }
            is LoginNavigating -> {
                fragment.binding.otpLayout.error = null
                val viewModel = fragment.authViewModel
                val mobile = fragment.binding.mobile.text.toString().trim()
                val otp = fragment.binding.otp.text.toString()
                // This reads the current state rather than value, so no new login call starts if
                // the state has already moved to LoginSubmitting.
                if (viewModel.state.value !is LoginSubmitting) {

                    // The call runs on the view model's scope, not on this collector's coroutine.
                    // It receives the mobile auth type, a fixed +91 prefix, the trimmed number and
                    // the code as typed.
                    viewModel.viewModelScope.launch {
                        viewModel.performLogin(
                            AuthType.MOBILE.type,
                            "+91",
                            mobile,
                            otp
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
