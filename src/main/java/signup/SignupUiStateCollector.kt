/*
 * Turns each signup form state emitted by the fragment's view model into changes on the fragment's
 * views, progress dialog, alert dialog and snackbars. The collector keeps only the fragment and
 * reaches its binding, view model, dialogs and keyboard helper through it, so it must run only
 * while the fragment's view exists. States are handled one at a time, in order, by a single
 * collection that begins once the fragment reaches STARTED. Most branches reset field errors and
 * end icons and set whether the send button and the OTP input are enabled. After showing their
 * message, the two API error branches write Skipped back into the same flow.
 */
package signup

import android.content.Intent
import androidx.lifecycle.whenStarted
import androidx.lifecycle.lifecycleScope
import app.state.FormValidationState
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.launch.DataSyncActivity
import com.lorriro.smart.view.signup.SignupFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SignupUiStateCollector(private val fragment: SignupFragment) {

    /**
     * Suspends the caller while collection runs. Each state's branch finishes before the next
     * state is taken, so any suspension inside a branch, such as the delay in Resend, holds back
     * every later state.
     */
    suspend fun collect() {
        // Collection is bound to the fragment's lifecycle
        fragment.whenStarted {
            fragment.viewModel.uiState.collect { state ->
                when (state) {
                    is FormValidationState.InvalidPhone -> {
                        // A phone problem removes any tick from the phone field and any OTP error,
                        // and disables sending and OTP entry.
                        fragment.binding.phoneLayout.endIconDrawable = null
                        fragment.progressDialog.dismiss()
                        fragment.binding.otpLayout.error = null
                        // When showEmptyError is false, the phone error text is left as it was
                        // rather than cleared.
                        if (state.showEmptyError)
                            fragment.binding.phoneLayout.error = fragment.getString(R.string.enter_valid_phone)
                        fragment.binding.sendButton.isEnabled = false
                        fragment.binding.otpInput.isEnabled = false
                        // The OTP is wiped only if something was typed. Focus then returns to the
                        // phone field after 200 ms.
                        if (fragment.binding.otpInput.text.toString().isNotEmpty())
                        {
                            fragment.binding.otpInput.setText("")

                            // This runs in its own coroutine on lifecycleScope, so the delay does
                            // not stall the state collector.
                            fragment.lifecycleScope.launch {
                                delay(200)
                                fragment.binding.phone.requestFocus()
                            }
                        }
                    }

                    is FormValidationState.Valid -> {
                        // Valid puts a tick on the email field as a custom, checkable end icon and
                        // enables sending. The phone field's tick is set by Cleared instead.
                        fragment.binding.emailLayout.endIconDrawable = fragment.resources.getDrawable(R.drawable.ic_tick, fragment.context?.theme)
                        fragment.binding.emailLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        fragment.binding.emailLayout.isEndIconCheckable = true
                        fragment.binding.emailLayout.error = null
                        fragment.binding.sendButton.isEnabled = true
                        fragment.binding.otpInput.isEnabled = true
                    }

                    is FormValidationState.EmptyPhone -> {
                        fragment.binding.phoneLayout.endIconDrawable = null
                        fragment.progressDialog.dismiss()
                        fragment.binding.otpLayout.error = null
                        if (state.showEmptyError)
                            fragment.binding.phoneLayout.error = fragment.getString(R.string.enter_phone)
                        fragment.binding.sendButton.isEnabled = false
                        fragment.binding.otpInput.isEnabled = false
                        // Same handling as InvalidPhone; only the error message differs.
                        if (fragment.binding.otpInput.text.toString().isNotEmpty())
                        {
                            fragment.binding.otpInput.setText("")

                            fragment.lifecycleScope.launch {
                                delay(200)
                                fragment.binding.phone.requestFocus()
                            }
                        }
                    }

                    is FormValidationState.InvalidEmail -> {
                        fragment.progressDialog.dismiss()
                        fragment.binding.emailLayout.endIconDrawable = null
                        if (state.showEmptyError) {
                            fragment.binding.emailLayout.error = fragment.getString(R.string.invalid_email)
                        }
                        // Focus moves to the email field even when showEmptyError suppresses the
                        // message.
                        fragment.binding.etEmail.requestFocus()
                        fragment.binding.sendButton.isEnabled = false
                        fragment.binding.otpInput.isEnabled = false
                    }

                    is FormValidationState.EmptyEmail -> {
                        fragment.binding.emailLayout.endIconDrawable = null
                        // Unlike the phone branches, this one clears the email error when
                        // showEmptyError is false.
                        fragment.binding.emailLayout.error = if (state.showEmptyError) fragment.getString(R.string.enter_email) else null
                        fragment.progressDialog.dismiss()
                        fragment.binding.sendButton.isEnabled = false
                        fragment.binding.otpInput.isEnabled = false
                    }

                    is FormValidationState.EmptyOtp -> {
                        // Both OTP states disable submission; only Timeout enables it again in
                        // this collector. Any phone error is cleared so that only the OTP message
                        // shows.
                        fragment.binding.submitButton.isEnabled = false
                        fragment.progressDialog.dismiss()
                        fragment.binding.phoneLayout.error = null
                        if (state.showEmptyError)
                            fragment.binding.otpLayout.error = fragment.getString(R.string.enter_otp)
                        fragment.binding.otpInput.requestFocus()
                    }

                    is FormValidationState.InvalidOtp -> {
                        fragment.binding.submitButton.isEnabled = false
                        fragment.progressDialog.dismiss()
                        fragment.binding.phoneLayout.error = null
                        if (state.showEmptyError)
                            fragment.binding.otpLayout.error = fragment.getString(R.string.enter_valid_otp)
                        fragment.binding.otpInput.requestFocus()
                    }

                    is FormValidationState.Skipped -> {
                    }

                    is FormValidationState.Verified -> {
                        // Verified leaves the progress dialog showing and only blanks its title.
                        fragment.progressDialog.updateTitle("")
                    }

                    is FormValidationState.Unknown -> {
                        fragment.progressDialog.dismiss()
                        // Unknown ends signup: the host activity is replaced by DataSyncActivity
                        // and then finished.
                        fragment.startActivity(Intent(fragment.requireActivity(), DataSyncActivity::class.java))
                        fragment.requireActivity().finish()
                    }

                    is FormValidationState.Resend -> {
                        fragment.progressDialog.dismiss()
                        val s = fragment.getString(R.string.resend_otp)
                        // Resend relabels the send button and marks both phone and email with the
                        // green tick.
                        fragment.binding.sendButton.setText(s)
                        fragment.binding.phoneLayout.endIconDrawable = fragment.resources.getDrawable(
                            R.drawable.ic_tick_green, fragment.requireActivity().theme)
                        fragment.binding.emailLayout.endIconDrawable = fragment.resources.getDrawable(R.drawable.ic_tick_green, fragment.requireActivity().theme)
                        // This delay suspends the collector itself, so no later state is handled
                        // for 200 ms before the keyboard is shown for the OTP field.
                        delay(200)
                        fragment.mKeyboardUtils.showSoftKeyboard(fragment.binding.otpInput, fragment.requireActivity())
                    }

                    is FormValidationState.OtpApiError -> {
                        fragment.progressDialog.dismiss()
                        when (state.errorCode) {
                            // User is already registered
                            409 -> {
                                fragment.userAlreadyExistDialog.configure(
                                    title = fragment.getString(R.string.user_already_registerd_title),
                                    message = fragment.getString(R.string.user_already_registerd_message),
                                    positiveText = fragment.getString(R.string.log_in),
                                    negativeText = fragment.getString(R.string.cancel),
                                    drawableRes = R.drawable.img_exclamation
                                )
                                // The dialog cannot be cancelled, so the user must choose a
                                // button. Positive finishes the host activity; negative only
                                // closes the dialog and leaves the user on the signup form.
                                fragment.userAlreadyExistDialog.setCancelable(false)
                                fragment.userAlreadyExistDialog.onNegative = {
                                    fragment.userAlreadyExistDialog.dismiss()
                                }
                                fragment.userAlreadyExistDialog.onPositive = {
                                    fragment.requireActivity().finish()
                                }
                                fragment.userAlreadyExistDialog.show()
                            }

                            else -> {
                                // Any other code shows a generic OTP failure title together with
                                // the message carried by the state.
                                fragment.showSnackbar(fragment.getString(R.string.otp_failed), state.message)
                            }
                        }
                        // Writing Skipped over the error, whose branch does nothing, means a
                        // collector that reads the flow's current value will not show this dialog
                        // or snackbar again.
                        fragment.viewModel.uiState.value = FormValidationState.Skipped
                    }

                    is FormValidationState.SignUpApiError -> {
                        fragment.progressDialog.dismiss()
                        // Same pattern as OtpApiError, with no per-code handling.
                        fragment.showSnackbar(fragment.getString(R.string.registration_failed), state.message)
                        fragment.viewModel.uiState.value = FormValidationState.Skipped
                    }

                    is FormValidationState.Timeout -> {
                        // Timeout clears the OTP error and enables submission without touching the
                        // OTP text.
                        fragment.binding.otpLayout.error = null
                        fragment.binding.submitButton.isEnabled = true
                    }

                    is FormValidationState.Checking -> {
                        // Checking and Ready only show a snackbar message and leave every field,
                        // button and dialog as they were.
                        fragment.vgSnackbar.showMessage(fragment.getString(R.string.invalid_country_code))
                    }

                    is FormValidationState.Cleared -> {
                        fragment.binding.phoneLayout.error = null
                        // Cleared is the phone counterpart of Valid: it clears the phone error,
                        // sets a checkable tick on the phone field and enables sending and OTP
                        // entry.
                        fragment.binding.phoneLayout.endIconDrawable = fragment.resources.getDrawable(R.drawable.ic_tick, fragment.requireActivity().theme)
                        fragment.binding.phoneLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                        fragment.binding.phoneLayout.isEndIconCheckable = true
                        fragment.binding.sendButton.isEnabled = true
                        fragment.binding.otpInput.isEnabled = true
                    }

                    is FormValidationState.Ready -> {
                        fragment.vgSnackbar.showMessage(fragment.getString(R.string.enter_country))
                    }
                    else -> Unit
                }
            }
        }
    }
}
