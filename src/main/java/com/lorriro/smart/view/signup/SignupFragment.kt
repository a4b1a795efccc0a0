/*
 * Runs the sign-up screen: it inflates the layout, resolves every required child view into a
 * binding, then wires click listeners, text watchers and clickable terms and privacy links. All
 * state sits in the SignUpViewModel shared with the host activity. A UI-state collector and the
 * text watchers feed that model, and the button handlers read its uiState to decide whether to
 * request an OTP or submit sign-up. The binding is assigned in onCreateView, and onViewCreated and
 * onClick rely on it, so that order must hold.
 */
package com.lorriro.smart.view.signup

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.base.SocialLoginActivity
import app.di.SingletonComponentBase
import app.databinding.FragmentSignUpBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.logging.Logger2
import app.state.FormValidationState
import app.viewmodel.getOtp
import app.viewmodel.signUp
import app.viewmodel.SignUpViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.login.LoginActivity
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import signup.SignupEmailTextWatcher
import signup.SignupFragmentBase
import signup.SignupNameTextWatcher
import signup.SignupPhoneTextWatcher
import signup.SignupTermsLinkSpan
import signup.SignupUiStateCollector
import signup.SignupWebsiteLinkSpan
import javax.inject.Inject
import app.auth.KeyboardUtils

class SignupFragment : SignupFragmentBase(), View.OnClickListener {

    /**
     * Scoped to the host activity, so other fragments of the same activity see the same instance
     * and state.
     */
    val viewModel: SignUpViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSignUpBinding
    lateinit var userAlreadyExistDialog: MessageDialog
    lateinit var dialogHolder: SingletonComponentBase
    /**
     * Must be assigned before the submit button is tapped with the terms unchecked, or before
     * showSnackbar is called, since both use it directly.
     */
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var mKeyboardUtils: KeyboardUtils

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_sign_up, container, false)

        // Looks up a view the layout must contain, failing with its resource name otherwise
        fun <T : View> requireChild(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup fails fast with the resource name. Results that are discarded, such as
        // cl_bottom and imageView, are fetched only to check that the layout contains them.
        val barrierBottom = requireChild<Barrier>(R.id.barrierBottom)
        val checkTerms = requireChild<CheckBox>(R.id.check_terms)
        val clAlready = requireChild<ConstraintLayout>(R.id.cl_already)
        requireChild<ConstraintLayout>(R.id.cl_bottom)
        val clTerms = requireChild<ConstraintLayout>(R.id.cl_terms)
        val emailLayout = requireChild<TextInputLayout>(R.id.email_layout)
        val etEmail = requireChild<TextInputEditText>(R.id.et_email)
        val ibFacebook = requireChild<MaterialCardView>(R.id.ib_facebook)
        val ibGoogle = requireChild<MaterialCardView>(R.id.ib_google)
        requireChild<ImageView>(R.id.imageView)
        requireChild<View>(R.id.line_10_str)
        val otp = requireChild<TextInputEditText>(R.id.otp)
        val otpBt = requireChild<AppCompatTextView>(R.id.otp_bt)
        val otpLayout = requireChild<TextInputLayout>(R.id.otp_layout)
        val phone = requireChild<TextInputEditText>(R.id.phone)
        val phoneLayout = requireChild<TextInputLayout>(R.id.phone_layout)
        val signUp = requireChild<Button>(R.id.sign_up)
        requireChild<AppCompatTextView>(R.id.signup_title)
        requireChild<AppCompatTextView>(R.id.tv_already)
        requireChild<AppCompatTextView>(R.id.tv_continue_with)
        val tvLogin = requireChild<AppCompatTextView>(R.id.tv_login)
        val tvTerms = requireChild<AppCompatTextView>(R.id.tv_terms)

        // Arguments are positional, so their order must match FragmentSignUpBinding's constructor.
        // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
        binding = FragmentSignUpBinding(
            view as ConstraintLayout,
            barrierBottom,
            checkTerms,
            clAlready,
            clTerms,
            emailLayout,
            etEmail,
            ibFacebook,
            ibGoogle,
            otp,
            otpBt,
            otpLayout,
            phone,
            phoneLayout,
            signUp,
            tvLogin,
            tvTerms,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The collector runs in the fragment's lifecycleScope and is cancelled with it.
        lifecycleScope.launch(block = { SignupUiStateCollector(this@SignupFragment).collect() })
        // All five views share this fragment as listener, and onClick tells them apart by
        // identity.
        binding.submitButton.setOnClickListener(this)
        binding.ibFacebook.setOnClickListener(this)
        binding.ibGoogle.setOnClickListener(this)
        binding.sendButton.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)

        binding.etEmail.addTextChangedListener(SignupEmailTextWatcher(this))
        binding.phone.addTextChangedListener(SignupPhoneTextWatcher(this))
        // Every edit revalidates the OTP with the flag false.
        binding.otpInput.doAfterTextChanged { viewModel.validateOtp(it.toString(), false) }

        val termsAndPrivacyPolicy = getString(R.string.terms_policy)
        val spannableText = SpannableString(termsAndPrivacyPolicy)
        val termsClickableSpan = SignupTermsLinkSpan(this)
        val privacyClickableSpan = SignupWebsiteLinkSpan(this)

        // Builds a pair of (start index, length). For example, if the full text is "Agree to Terms
        // and Privacy" and the term is "Terms", the pair is (9, 5) and the span covers 9 to 14.
        // Both phrases must appear in terms_policy; otherwise indexOf gives -1 and setSpan rejects
        // the range.
        val startTerm = with(getString(R.string.terms_and_conditions)) {
            termsAndPrivacyPolicy.indexOf(this) to this.length
        }
        val startPrivacy = with(getString(R.string.privacy_policy)) {
            termsAndPrivacyPolicy.indexOf(this) to this.length
        }
        spannableText.setSpan(
            termsClickableSpan,
            startTerm.first,
            startTerm.second + startTerm.first,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableText.setSpan(
            privacyClickableSpan,
            startPrivacy.first,
            startPrivacy.second + startPrivacy.first,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvTerms.text = spannableText
        // Without LinkMovementMethod, taps never reach the ClickableSpans.
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()

        // The phone field is shown only when a country list exists and isIndia holds; in every
        // other case the email field is shown instead.
        if (viewModel.countryList != null && viewModel.isIndia) {
             binding.phoneLayout.isVisible = true
            binding.emailLayout.isVisible = false
        } else {
             binding.phoneLayout.isVisible = false
            binding.emailLayout.isVisible = true
        }
    }

    override fun onClick(view: View?) {
        when (view) {
             binding.submitButton -> { // Sign up
                lifecycleScope.launch {
                    // Sign-up is blocked until the terms box is ticked. The snackbar explains why,
                    // and nothing is sent.
                    if (! binding.checkTerms.isChecked) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.terms_and_privacy_policy_msg)
                        )
                        return@launch
                    }

                    val countryCode = viewModel.selectedCountry.country.countryCode
                    val mobile = androidx.activity.SharedHelpers.trimmedText(binding.phone)
                    val email = androidx.activity.SharedHelpers.trimmedText(binding.etEmail)
                    val otp  = binding.otpInput.text.toString().trim()

                    // Skipped once the form is Verified. Launching in viewModelScope keeps the
                    // request alive even if the fragment's scope is cancelled.
                    if (viewModel.uiState.value !is FormValidationState.Verified) {
                        viewModel.viewModelScope.launch(
                            block = { viewModel.signUp(countryCode = countryCode, mobile = mobile, username = email, otp = otp) }
                        )
                    }
                }
            }

            binding.ibFacebook -> { // Facebook
                (activity as SocialLoginActivity).loginWithFacebook()
            }

            binding.ibGoogle -> { // Google
                (activity as SocialLoginActivity).loginWithGoogle()
            }

            binding.sendButton -> { // Get OTP
                val mobileNo = androidx.activity.SharedHelpers.trimmedText(binding.phone)
                // Reads the email text directly rather than through the trimming helper used for
                // the phone number.
                val emailId = binding.etEmail.text.toString().trim()

                if (viewModel.uiState.value !is FormValidationState.Verified) {

                    // The country code is the fixed "+91" here and in the request, whatever
                    // selectedCountry holds.
                    Logger2.debug("SignUpViewModel", "GetOTP Request: type :" + OtpRequestType.SIGNUP + " countryCode :+91 mobile: " + mobileNo + " email :" + emailId)

                    viewModel.viewModelScope.launch(
                        block = { viewModel.getOtp(
                            "+91",
                            mobileNo,
                            emailId
                        ) }
                    )
                }
            }

            binding.tvLogin->{
                navigateToLogin(null)
            }
        }
    }

    /**
     * Adds the PHONE_NUMBER extra only when a number is given. Finishing the activity keeps Back
     * from returning to sign-up.
     */
    fun navigateToLogin(phoneNumber: String?) {
        val intent = Intent(requireActivity(), LoginActivity::class.java)
        phoneNumber?.also {
            intent.putExtra("PHONE_NUMBER", it)
        }
        startActivity(intent)
        requireActivity().finish()
    }

    fun showSnackbar(msg: String?, desc: String) {
        // Always shows the red lock icon alongside the message and description.
        vgSnackbar.showMessage(msg, desc, R.drawable.ic_red_lock)
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
