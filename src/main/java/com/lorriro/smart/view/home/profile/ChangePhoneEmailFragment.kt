/*
 * Screen for adding, changing or verifying a phone number, an alternate phone number or an email
 * address with a one-time code. onCreateView builds the binding by hand from the inflated layout.
 * onViewCreated then reads two integer arguments into transactionType and requestType, and every
 * later step reads them: which input is shown, which text watcher is attached, the toolbar title
 * and the dialog texts. onClick sends resend and submit taps to the view model's fetch and verify
 * calls for the current requestType, and skips them while the state is Loading.
 */
package com.lorriro.smart.view.home.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.databinding.ChangePhoneEmailBinding
import app.logging.Logger2
import app.state.OtpState
import app.viewmodel.requestProfileData
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import profile.CollectUiStateJob
import profile.ChangePhoneEmailPhoneWatcher
import profile.ChangePhoneEmailFragmentBase
import profile.ChangePhoneEmailMenuProvider
import profile.ChangePhoneEmailEmailWatcher
import profile.ChangePhoneEmailVerifyAction
import profile.ChangePhoneEmailWatcher
import java.util.Locale
import javax.inject.Inject

/**
 * Relies on onCreateView having set binding before onViewCreated or onClick runs, because both
 * read binding without any check.
 */
class ChangePhoneEmailFragment :
    ChangePhoneEmailFragmentBase(), View.OnClickListener {

    /**
     * Set only at the end of a successful onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ChangePhoneEmailBinding

    /**
     * Success dialog, given its texts and both button actions in onViewCreated.
     */
    @Inject
    lateinit var vgDialog: app.dialog.MessageDialog

    /**
     * Asks the user to confirm deleting the alternate number; its OK button sends the cancellation
     * request for the number typed in the phone field.
     */
    @Inject
    lateinit var vgDeleteConfirmationDialog: app.dialog.MessageDialog

    var vgLoadingProgress: app.dialog.MessageDialog? = null

    @Inject
    lateinit var vgSnackbar: app.dialog.SnackbarDialog

    @Inject
    lateinit var mKeyboardUtils: app.auth.KeyboardUtils

    private var activityLauncher: app.auth.KeyboardUtils? = null

    // 1: add, 2: change, 3: verify
    var transactionType: Int = -1

    // 1: main mobile, 2: alternate mobile, 3: email
    var requestType: Int = NO_TYPE

    companion object {
        private const val NO_TYPE = -1

        /**
         * Every snackbar shown this way uses the red lock icon, whatever the title and message
         * say.
         */
        fun showSnackbar(fragment: ChangePhoneEmailFragment, title: String, desc: String) {
            fragment.vgSnackbar.showMessage(title = title, message = desc, iconRes = R.drawable.ic_red_lock)
        }
    }

    /**
     * Scoped to this fragment and created lazily by viewModels() on first access.
     */
    val viewModel: app.viewmodel.ChangePhoneEmailViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_change_phone_email, container, false)

        // Id of the first required child view that could not be found
        var missingId = R.id.br_email_phone
        // Each step records the next view's ID in missingId before looking it up, so a failed
        // lookup leaves missingId naming that view. For example, if et_phone is absent, the
        // exception reports et_phone's resource name.
        run {
            view.findViewById<Barrier>(R.id.br_email_phone) ?: return@run
            missingId = R.id.btn_submit
            val submit: Button = view.findViewById<Button>(R.id.btn_submit) ?: return@run
            missingId = R.id.cl_email_phone
            // The barrier, cl_email_phone and top_border are only checked for presence; the
            // binding does not keep them.
            view.findViewById<ConstraintLayout>(R.id.cl_email_phone) ?: return@run
            missingId = R.id.email_layout
            val emailLayout: TextInputLayout = view.findViewById<TextInputLayout>(R.id.email_layout) ?: return@run
            missingId = R.id.et_email
            val emailEditText: VgTextInputEditText = view.findViewById<VgTextInputEditText>(R.id.et_email) ?: return@run
            missingId = R.id.et_phone
            val phoneEditText: VgTextInputEditText = view.findViewById<VgTextInputEditText>(R.id.et_phone) ?: return@run
            missingId = R.id.gp_international
            val gpInternational: Group = view.findViewById<Group>(R.id.gp_international) ?: return@run
            missingId = R.id.otp
            val otpEditText: VgTextInputEditText = view.findViewById<VgTextInputEditText>(R.id.otp) ?: return@run
            missingId = R.id.otp_bt
            val otpBtn: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.otp_bt) ?: return@run
            missingId = R.id.otp_layout
            val otpLayout: TextInputLayout = view.findViewById<TextInputLayout>(R.id.otp_layout) ?: return@run
            missingId = R.id.phone_layout
            val phoneLayout: TextInputLayout = view.findViewById<TextInputLayout>(R.id.phone_layout) ?: return@run
            missingId = R.id.top_border
            view.findViewById<View>(R.id.top_border) ?: return@run
            missingId = R.id.tv_desc
            val descTextView: AppCompatTextView = view.findViewById<AppCompatTextView>(R.id.tv_desc) ?: return@run

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = ChangePhoneEmailBinding(
                root,
                submit,
                emailLayout,
                emailEditText,
                phoneEditText,
                gpInternational,
                otpEditText,
                otpBtn,
                otpLayout,
                phoneLayout,
                descTextView
            )
            // run is inline, so this returns from onCreateView itself, and the throw below runs
            // only when a lookup fell through.
            return root
        }
        // getResourceName gives the form package:type/entry, which makes the exception name the
        // missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Bundle.getInt returns 0 for an absent key, so NO_TYPE applies only when there are no
        // arguments at all. A missing key gives 0, which matches no branch of the label helpers,
        // so they return empty strings.
        transactionType =
            this.arguments?.getInt("TRANSACTION_TYPE")
                ?: NO_TYPE
        requestType = this.arguments?.getInt("REQUEST_TYPE") ?: NO_TYPE

        // The menu is added only for the alternate number when it is being changed or verified,
        // not added. For example, request 2 with transaction 2 adds it and request 2 with
        // transaction 1 does not. Passing viewLifecycleOwner removes the menu when the view is
        // destroyed.
        if (requestType == 2 && transactionType != 1) {
            this.requireActivity().addMenuProvider(ChangePhoneEmailMenuProvider(this), viewLifecycleOwner)
        }

        // For example, transaction 2 and request 3 give the change string, a space, then
        // email_title. Unknown types leave just the space.
        setToolbarTitle("${getTransactionVerb()} ${getRequestTitle()}")

        // The title uses the short request title. The message uses the longer label and the
        // past-tense verb, both lowercased with Locale.ROOT so the result does not depend on the
        // device locale.
        vgDialog.configure(title = getString(R.string.request_completed_title, getRequestTitle(), getTransactionPastTense()),
            message = getString(R.string.request_completed_message, getRequestTypeLabel().lowercase(Locale.ROOT), getTransactionPastTense().lowercase(Locale.ROOT)),
            positiveText = getString(R.string.ok),
            drawableRes = R.drawable.img_dialog_success)

        // Dismissing the success dialog either way returns to the profile.
        vgDialog.onPositive = {
                ChangePhoneEmailVerifyAction(this@ChangePhoneEmailFragment)()
        }

        vgDialog.onNegative = {
                ChangePhoneEmailVerifyAction(this@ChangePhoneEmailFragment)()
        }

        vgDeleteConfirmationDialog.configure(title = getString(R.string.delete), message = getString(R.string.alternate_number_delete_message),
            positiveText = getString(R.string.ok),
            negativeText = getString(R.string.cancel),
            drawableRes = R.drawable.img_exclamation)


        // Cancel only closes the confirmation and sends nothing.
        vgDeleteConfirmationDialog.onNegative = {
            vgDeleteConfirmationDialog.dismiss()
        }

        // The confirmation closes whether the cancellation request reports true or false; the
        // deleted dialog's OK returns to the profile.
        vgDeleteConfirmationDialog.onPositive = {
                viewModel.submitCancellationUpdateRequest(
                    viewModel._user.countryCode, binding.phoneEditText.text.toString().trim(), null, requestType) {
                    if (it) {
                        vgDeleteConfirmationDialog.dismiss()
                        return@submitCancellationUpdateRequest
                    }
                    vgDeleteConfirmationDialog.dismiss()
                }
        }

        // Any value other than 3, including 0 and NO_TYPE, shows the phone field.
        if (requestType != 3) {
            binding.emailInputLayout.visibility = View.GONE
            binding.phoneInputLayout.visibility = View.VISIBLE
        } else {
            binding.emailInputLayout.visibility = View.VISIBLE
            binding.phoneInputLayout.visibility = View.GONE
        }

        binding.resendOtpButton.setOnClickListener(this)
        binding.submitButton.setOnClickListener(this)

        // Uses the same test as the visibility switch above, so the watcher goes on whichever
        // field is visible. The OTP watcher is attached in every case.
        if (requestType == 3) {
            binding.emailEditText.addTextChangedListener(ChangePhoneEmailEmailWatcher(this))
        } else {
            binding.phoneEditText.addTextChangedListener(ChangePhoneEmailPhoneWatcher(this))
        }
        binding.otp.addTextChangedListener(ChangePhoneEmailWatcher(this))

        // lifecycleScope belongs to the fragment, not to its view, so this collection runs until
        // the fragment is destroyed. Only Error states are handled here; the second collector
        // below runs alongside it.
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (state is OtpState.Error) {
                    showSnackbar(this@ChangePhoneEmailFragment, state.title, state.message)
                }
            }
        }
        // the screen's own state handler
        lifecycleScope.launch { CollectUiStateJob(this@ChangePhoneEmailFragment)() }
        // Launched in viewModelScope, so the request is tied to the view model's lifetime rather
        // than the fragment's.
        viewModel.viewModelScope.launch {
            viewModel.requestProfileData()
        }
    }

    override fun onClick(v: View) {
        // View does not override equals, so each branch matches only that exact view instance.
        when (v) {
            binding.resendOtpButton -> {

                when (requestType) {
                    // Both phone types share one path; requestType is passed through to tell the
                    // view model which number is meant.
                    1, 2 -> {
                        val type = requestType
                        val mobile = binding.phoneEditText.text.toString().trim()
                        // The user's own country code, as submit sends it; "+91" when none is stored.
                        val countryCode = viewModel._user.countryCode ?: "+91"
                        // Ignore repeated requests while one is in progress
                        if (viewModel.uiState.value !is OtpState.Loading) {
                            Logger2.log("ChangePhoneEmailViewModel", "GetOTP: type :$type countryCode :$countryCode mobile: $mobile")
                            // Runs in viewModelScope, so the request keeps going if the fragment's
                            // view goes away.
                            viewModel.viewModelScope.launch {
                                viewModel.fetchMobileOtp(type, countryCode, mobile)
                            }
                        }
                    }

                    3 -> {
                        val type = requestType
                        val email = binding.emailEditText.text.toString().trim()
                        if (viewModel.uiState.value !is OtpState.Loading) {
                            Logger2.log("ChangePhoneEmailViewModel", "GetOTP: type :$type email :$email")
                            viewModel.viewModelScope.launch {
                                viewModel.fetchEmailOtp(type, email)
                            }
                        }
                    }
                }
            }

            binding.submitButton -> {

                when (requestType) {
                    1, 2 -> {
                        val type = requestType
                        // Needs a stored country code: the !! throws NullPointerException when
                        // there is none, and the resend path's fallback is not used here.
                        val countryCode = viewModel._user.countryCode!!
                        val phone = binding.phoneEditText.text.toString().trim()
                        val otp = binding.otp.text.toString().trim()
                        if (viewModel.uiState.value !is OtpState.Loading) {
                            Logger2.log("ChangePhoneEmailViewModel", "Submit: type :$type countryCode :$countryCode phone: $phone")
                            viewModel.viewModelScope.launch {
                                // The argument order differs from fetchMobileOtp: country code
                                // first and type last.
                                viewModel.verifyMobile(countryCode, phone, otp, type)
                            }
                        }
                    }

                    3 -> {
                        val type = requestType
                        val email = binding.emailEditText.text.toString().trim()
                        val otp = binding.otp.text.toString().trim()
                        if (viewModel.uiState.value !is OtpState.Loading) {
                            Logger2.log("ChangePhoneEmailViewModel", "GetOTP: type :$type email :$email")
                            viewModel.viewModelScope.launch {
                                // Type comes first here, then the email and the code.
                                viewModel.verifyEmail(type, email, otp)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used in the success message. It differs from getRequestTitle for types 2 and 3, which use
     * separate strings.
     */
    fun getRequestTypeLabel(): String {
        return when (requestType) {
            1 -> getString(R.string.phone_number)
            2 -> getString(R.string.alternate_phone_number)
            3 -> getString(R.string.email_id)
            else -> ""
        }
    }

    /**
     * Used in the toolbar title and the dialog title; any unknown type returns an empty string.
     */
    private fun getRequestTitle(): String {
        return when (requestType) {
            1 -> getString(R.string.phone_number)
            2 -> getString(R.string.alternate_number)
            3 -> getString(R.string.email_title)
            else -> ""
        }
    }

    /**
     * Fills the past-tense slot in both the dialog title and the dialog message.
     */
    private fun getTransactionPastTense():String {
        return when (transactionType) {
            1 -> getString(R.string.added)
            2 -> getString(R.string.changed)
            3 -> getString(R.string.verified)
            else -> ""
        }
    }

    /**
     * Supplies the first word of the toolbar title.
     */
    fun getTransactionVerb(): String {
        return when (transactionType) {
            1 -> getString(R.string.add)
            2 -> getString(R.string.change)
            3 -> getString(R.string.verify)
            else -> ""
        }
    }

}
