/*
 * Drives the change phone or email screen from the view model's uiState flow. The outer invoke
 * waits until the fragment's lifecycle is at least started. UiStateFlowCollector then collects the
 * flow into a UiEventHandler, whose emit turns each OtpState into changes on the fragment's
 * binding, progress dialog, snackbars and dialogs. All three classes hold the same fragment and
 * share no other state, and every view change goes through that fragment's members. Each state is
 * tested by its own if block, so one emission runs every block whose type check it passes, in the
 * written order.
 */
package profile

import android.text.InputFilter
import android.view.View
import androidx.lifecycle.whenStarted
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.state.OtpState

/**
 * Entry point. Invoking it suspends the caller until the inner collect call returns or the block
 * is cancelled.
 */
class CollectUiStateJob(val fragment: ChangePhoneEmailFragment) {



    /**
     * Serves as the FlowCollector passed to collect, so emit runs once per value, one after
     * another, and a later state's view changes overwrite an earlier one's.
     */
    class UiEventHandler(val fragment: ChangePhoneEmailFragment) : FlowCollector<OtpState>{
        override suspend fun emit(state: OtpState) {

            if(state is OtpState.Blocked){
                // Non-Indian users outside request type 3 get a 15-character limit on the phone
                // field. Index 0 is written, so the field must already carry at least one filter.
                if (!fragment.viewModel.isIndianUser() && fragment.requestType != 3) {
                    // Replaces the first filter already set on the phone field
                    fragment.binding.phoneEditText.filters[0] = InputFilter.LengthFilter(15)
                }

                // The international string takes two format arguments, and the default one takes
                // the request-type label twice. Both lowercase the verb and the label before
                // formatting.
                val blockMsg = if (!fragment.viewModel.isIndianUser() && fragment.requestType != 3) {
                    fragment.getString(
                        R.string.transaction_request_type_desc_international_users,
                        fragment.getTransactionVerb().lowercase(),
                        fragment.getRequestTypeLabel().lowercase()
                    )
                } else {
                    fragment.getString(
                        R.string.transaction_request_type_desc,
                        fragment.getTransactionVerb().lowercase(),
                        fragment.getRequestTypeLabel().lowercase(),
                        fragment.getRequestTypeLabel().lowercase()
                    )
                }
                fragment.binding.internationalDescription.text = blockMsg
                // This condition is the same as the one used for the message above, so
                // the group shows only when the international message is chosen.
                fragment.binding.gpInternational.visibility = if (!fragment.viewModel.isIndianUser() && fragment.requestType != 3) View.VISIBLE else View.GONE

                // Only email, mobile and alternateMobile are read from this user below.
                val user = fragment.viewModel._user
                // For transaction type 3, only the field matching the request type accepts touch
                // focus: request type 3 unlocks email, and 1 or 2 unlocks phone. Any other request
                // type leaves both fields non-focusable, and other transaction types keep their
                // current settings.
                if (fragment.transactionType == 3){
                    fragment.binding.emailEditText.isFocusableInTouchMode = fragment.requestType == 3
                    fragment.binding.phoneEditText.isFocusableInTouchMode = fragment.requestType == 1 || fragment.requestType == 2
                }
                val email = user.email
                fragment.binding.emailEditText.setText(email)
                // Request type 1 fills in the primary mobile. Every other type, including 3, fills
                // in the alternate one.
                val phone = if (fragment.requestType == 1) {
                    user.mobile
                } else {
                    user.alternateMobile
                }
                fragment.binding.phoneEditText.setText(phone)
            }
            // Only retitles the progress dialog; it neither shows nor dismisses it.
            if (state is OtpState.Loading) {
                fragment.progressDialog.updateTitle("" )
            }

            // Idle and Verified only raise snackbar messages through vgSnackbar and touch no field
            // or button.
            if(state is OtpState.Idle){
                fragment.vgSnackbar.showMessage(fragment.getString(R.string.enter_country))
            }

            if (state is OtpState.Verified) {
                fragment.vgSnackbar.showMessage(fragment.getString(R.string.invalid_country_code))

            }

            // InvalidPhone and EmptyPhone reset the form the same way and differ only in the error
            // text. The phone tick is removed, the OTP error is cleared and focus returns to the
            // phone field. Resend, OTP entry and submit are disabled, and the OTP text is wiped so
            // no earlier code stays in the field.
            if (state is OtpState.InvalidPhone) {
                fragment.binding.phoneInputLayout.endIconDrawable = null
                fragment.progressDialog.dismiss()
                fragment.binding.otpInputLayout.error = null
                // When showEmptyError is false, any phone error already shown is left in place,
                // not cleared.
                if (state.showEmptyError) {
                    fragment.binding.phoneInputLayout.error = fragment.getString(R.string.enter_valid_phone)
                }
                fragment.binding.phoneEditText.requestFocus()
                fragment.binding.resendOtpButton.isEnabled = false
                fragment.binding.otp.isEnabled = false
                fragment.binding.submitButton.isEnabled = false
                fragment.binding.otp.setText("")
            }

            if (state is OtpState.EmptyPhone) {
                fragment.binding.phoneInputLayout.endIconDrawable = null
                fragment.progressDialog.dismiss()
                fragment.binding.otpInputLayout.error = null
                if (state.showEmptyError) {
                    fragment.binding.phoneInputLayout.error = fragment.getString(R.string.enter_phone)
                }
                fragment.binding.phoneEditText.requestFocus()
                fragment.binding.resendOtpButton.isEnabled = false
                fragment.binding.otp.isEnabled = false
                fragment.binding.submitButton.isEnabled = false
                fragment.binding.otp.setText("")
            }

            // Locked marks the phone as accepted: a custom tick end icon replaces any error, and
            // resend, OTP entry and submit are enabled again. This reverses what InvalidPhone and
            // EmptyPhone disabled.
            if (state is OtpState.Locked) {
                fragment.binding.phoneInputLayout.error = null
                val tickDrawable = fragment.resources.getDrawable(R.drawable.ic_tick, fragment.context?.theme)
                fragment.binding.phoneInputLayout.endIconDrawable = tickDrawable
                fragment.binding.phoneInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                fragment.binding.phoneInputLayout.isEndIconCheckable = true
                fragment.binding.resendOtpButton.isEnabled = true
                fragment.binding.otp.isEnabled = true
                fragment.binding.submitButton.isEnabled = true
            }

            // Cancelled is handled as a rejected email. The email tick is removed, an
            // invalid-email error is shown, focus moves to the email field and resend is disabled,
            // while OTP entry and submit keep their state.
            if (state is OtpState.Cancelled) {
                fragment.binding.otpInputLayout.error = null
                fragment.binding.phoneInputLayout.error = null
                fragment.progressDialog.dismiss()
                fragment.binding.emailInputLayout.endIconDrawable = null
                fragment.binding.emailInputLayout.error = fragment.getString(R.string.invalid_email)
                fragment.binding.emailEditText.requestFocus()
                fragment.binding.resendOtpButton.isEnabled = false
            }
            if (state is OtpState.EmptyEmail) {
                fragment.binding.otpInputLayout.error = null
                fragment.binding.phoneInputLayout.error = null
                fragment.binding.emailInputLayout.endIconDrawable = null
                // Unlike the phone states, a false showEmptyError here clears the email error by
                // assigning null.
                val error = if (state.showEmptyError) {
                    fragment.getString(R.string.enter_email)
                } else null
                fragment.binding.emailInputLayout.error = error
                fragment.progressDialog.dismiss()
                fragment.binding.resendOtpButton.isEnabled = false
            }

            // Sent mirrors Locked for the email field but re-enables only resend, not OTP entry or
            // submit.
            if(state is OtpState.Sent) {
                val tickDrawable = fragment.resources.getDrawable(R.drawable.ic_tick, fragment.context?.theme)
                fragment.binding.emailInputLayout.endIconDrawable = tickDrawable
                fragment.binding.emailInputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
                fragment.binding.emailInputLayout.isEndIconCheckable = true
                fragment.binding.emailInputLayout.error = null
                fragment.binding.resendOtpButton.isEnabled = true
            }

            // EmptyOtp and InvalidOtp differ only in their message. Both disable submit and leave
            // any existing OTP error untouched when showEmptyError is false.
            if (state is OtpState.EmptyOtp) {
                fragment.binding.submitButton.isEnabled = false
                fragment.progressDialog.dismiss()
                fragment.binding.phoneInputLayout.error = null
                fragment.binding.emailInputLayout.error = null
                if (state.showEmptyError) {
                    fragment.binding.otpInputLayout.error = fragment.getString(R.string.enter_otp)

                }
                fragment.binding.otp.requestFocus()
            }

            if (state is OtpState.InvalidOtp) {
                fragment.binding.submitButton.isEnabled = false
                fragment.progressDialog.dismiss()
                fragment.binding.phoneInputLayout.error = null
                fragment.binding.emailInputLayout.error = null
                if (state.showEmptyError) {
                    fragment.binding.otpInputLayout.error = fragment.getString(R.string.enter_valid_otp)

                }
                fragment.binding.otp.requestFocus()
            }

            // Expired clears the OTP error and re-enables submit without dismissing the progress
            // dialog.
            if (state is OtpState.Expired) {
                fragment.binding.otpInputLayout.error = null
                fragment.binding.submitButton.isEnabled = true
            }

            // Each API error state dismisses the progress dialog first. It then passes a localized
            // title and the state's message to showSnackbar, called on the fragment class.
            if (state is OtpState.OtpApiError) {
                fragment.progressDialog.dismiss()
                ChangePhoneEmailFragment.showSnackbar(fragment, fragment.getString(R.string.otp_failed), state.message)
            }

            // TimedOut shows vgDialog instead of a snackbar.
            if (state is OtpState.TimedOut) {
                fragment.progressDialog.dismiss()
                fragment.vgDialog.show()
            }

            if (state is OtpState.VerifyApiError) {
                fragment.progressDialog.dismiss()
                ChangePhoneEmailFragment.showSnackbar(fragment, fragment.getString(R.string.verification_failed), state.message)
            }

            if(state is OtpState.DeleteAlternateApiSuccess){

                fragment.progressDialog.dismiss()
                val message = state.message

                // vgLoadingProgress is nullable. When it is null, both the configure call and the
                // show are skipped, so only the progress dialog is dismissed.
                fragment.vgLoadingProgress?.configure(title = fragment.getString(R.string.deleted), message = message, positiveText = fragment.getString(R.string.ok), drawableRes = R.drawable.img_dialog_success)
                fragment.vgLoadingProgress?.apply {
                    // onPositive is assigned before show, so the handler is already attached when
                    // the dialog appears.
                    onPositive = ChangePhoneEmailDeleteAction(fragment)
                    show()
                }
            }

            if (state is OtpState.DeleteAlternateApiError) {
                fragment.progressDialog.dismiss()
                ChangePhoneEmailFragment.showSnackbar(fragment, fragment.getString(R.string.request_failed), state.message)
            }

            // Resent restores the resend label, puts green ticks on both fields and enables
            // submit. It then waits 200 ms before opening the keyboard on the OTP field.
            if (state is OtpState.Resent) {
                fragment.progressDialog.dismiss()

                fragment.binding.resendOtpButton.text = fragment.getString(R.string.resend_otp)
                val phoneTickDrawable = fragment.resources.getDrawable(R.drawable.ic_tick_green, fragment.context?.theme)
                fragment.binding.phoneInputLayout.endIconDrawable = phoneTickDrawable
                val emailTickDrawable = fragment.resources.getDrawable(R.drawable.ic_tick_green, fragment.context?.theme)
                fragment.binding.emailInputLayout.endIconDrawable = emailTickDrawable
                fragment.binding.submitButton.isEnabled = true
                // The delay suspends this collector, so the next state waits until the keyboard
                // call has run. If collection is cancelled during the delay, the keyboard is never
                // shown.
                delay(200L)
                // requireActivity throws IllegalStateException if the fragment has been detached
                // by the time the delay ends.
                fragment.mKeyboardUtils.showSoftKeyboard(fragment.binding.otp, fragment.requireActivity())
            }
        }
    }

    /**
     * Wraps the collect call so it can run inside the whenStarted block. A new UiEventHandler is
     * created on each invoke.
     */
    class UiStateFlowCollector(val fragment: ChangePhoneEmailFragment) {

        /**
         * Suspends until collect returns. For a flow that never completes, that means until the
         * surrounding coroutine is cancelled.
         */
        suspend operator fun invoke() {
            fragment.viewModel.uiState.collect(UiEventHandler(fragment))
        }
    }

    suspend operator fun invoke() {
        // whenStarted runs the block on the main dispatcher, so every view update in emit happens
        // on the main thread. It pauses the block while the fragment's lifecycle is below started
        // and cancels it once that lifecycle is destroyed.
        fragment.whenStarted { UiStateFlowCollector(fragment)() }

    }
}
