/*
 * Drives the reset-password screen's views from the view model's state flow. Collection only goes
 * ahead while the fragment is at least started, so each state is drawn into live views.
 * collectUiState suspends for as long as the flow keeps emitting, so it must be launched from a
 * coroutine. Each state changes the shared progress dialog and the email field's end icon and
 * error, or shows a snackbar or the success dialog.
 */
package app.login

import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.login.ResetPasswordFragment
import com.lorriro.smartv2.R
import app.state.EmailState
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController

class ResetPasswordUiStateCollector(private val fragment: ResetPasswordFragment) {
    suspend fun collectUiState() {
        // whenStarted suspends the block while the fragment is below STARTED and cancels it when
        // the lifecycle is destroyed.
        fragment.whenStarted {
            val viewModel = fragment.viewModel

            viewModel.stateFlow.collect { state ->
                when (state) {
                    EmailState.EmailVerified -> fragment.progressDialog.updateTitle("")
                    EmailState.EmailSubmitting -> fragment.progressDialog.show()
                    // A checkable custom tick replaces any end icon, and any error is cleared.
                    EmailState.EmailCheckRequested -> {
                        fragment.binding.emailLayout.endIconDrawable =
                            fragment.resources.getDrawable(
                                R.drawable.ic_tick, fragment.context?.theme
                            )
                        fragment.binding.emailLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM

                        fragment.binding.emailLayout.isEndIconCheckable = true
                        fragment.binding.emailLayout.error = null
                    }

                    is EmailState.EmptyEmail -> {
                        fragment.progressDialog.dismiss()
                        fragment.binding.emailLayout.endIconDrawable = null
                        // showEmptyError decides whether an empty field shows a message or only
                        // clears the old one.
                        fragment.binding.emailLayout.error = if (state.showEmptyError) {
                            fragment.getString(R.string.enter_email)
                        } else {
                            null
                        }
                    }

                    // This state is shown as an invalid-email error, and focus moves back to the
                    // field for correction.
                    EmailState.EmailSent -> {
                        fragment.progressDialog.dismiss()
                        fragment.binding.emailLayout.endIconDrawable = null
                        fragment.binding.emailLayout.error =
                            fragment.getString(R.string.invalid_email)
                        fragment.binding.etEmail.requestFocus()
                    }

                    is EmailState.ForgotApiError -> {
                        fragment.progressDialog.dismiss()
                        // If the state's message is null, the generic network error text is used
                        // instead.
                        fragment.vgSnackbar.showMessage(
                            fragment.getString(R.string.request_failed),
                            (state.message ?: fragment.getString(R.string.network_error_common)),
                            R.drawable.ic_red_lock
                        )
                    }

                    is EmailState.ForgotApiSuccess -> {
                        fragment.progressDialog.dismiss()
                        val bodyMessage = fragment.getString(R.string.forgot_password_success)
                        fragment.vgDialog.configure(
                            fragment.getString(R.string.alert_success),
                            bodyMessage,
                            fragment.getString(R.string.ok),
                            null,
                            R.drawable.img_confirmation_icon
                        )
                        // Tapping OK closes the dialog and pops back to the previous screen.
                        fragment.vgDialog.onPositive = {
                            fragment.vgDialog.dismiss()
                            fragment.findNavController().popBackStack()
                        }
                        // Back presses and outside taps cannot dismiss the dialog, so leaving goes
                        // through onPositive.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.show()
                    }
                }
            }
        }
    }
}
