/*
 * Phone-number login screen. It inflates its layout, checks each required view and bundles them
 * into a binding, then wires click handlers, text watchers and a tappable email link once the view
 * exists. One onClick dispatcher handles every click: it hands social login to the host activity,
 * opens other screens, or validates the number and asks the auth view model for a login OTP. A
 * phone number placed in the activity-scoped view model by the host activity prefills the mobile
 * field. onCreateView must run before onViewCreated, because binding is only assigned there.
 */
package com.lorriro.smart.view.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.auth.KeyboardUtils
import com.lorriro.smart.view.base.SocialLoginActivity
import app.config.BooleanConstants
import app.databinding.FooterBinding
import app.databinding.FragmentPhoneLoginBinding
import app.dialog.SnackbarDialog
import app.login.BasePhoneLoginFragment
import app.login.CollectUiStateCoroutine
import app.login.EmailLoginSpan
import app.login.OtpTextWatcher
import app.login.PhoneTextWatcher
import app.viewmodel.LoginViewModel
import app.viewmodel.StringHolderViewModel
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smart.view.home.more.calculator.CalculatorActivity
import com.lorriro.smart.view.home.profile.UserAssistanceActivity
import com.lorriro.smart.view.signup.SignUpActivity
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smartv2.R
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.launch
import javax.inject.Inject

class PhoneLoginFragment : BasePhoneLoginFragment(), View.OnClickListener {

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }

    /**
     * Assigned in onCreateView. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPhoneLoginBinding
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var mKeyboardUtils: KeyboardUtils

    private var menuHelper: KeyboardUtils? = null

    private var loadingDialog: SnackbarDialog? = null

    /**
     * The JVM getter is renamed because the explicit getAuthViewModel() below would otherwise
     * clash with it. viewModels() scopes this instance to the fragment.
     */
    @get:JvmName("authViewModelRef")
    val authViewModel: LoginViewModel by viewModels()

    /**
     * Activity-scoped with the same type as LoginActivity.viewModel, so both resolve to one
     * instance and this fragment sees the phone number stored there.
     */
    private val loginViewModel: StringHolderViewModel by activityViewModels()

    fun getAuthViewModel(): LoginViewModel = authViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_phone_login, container, false)

        // Reports the first required view that is missing from the layout
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Some lookups discard their result. They exist only so that inflation fails fast when the
        // layout lacks that view.
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_already) ?: missingView(R.id.cl_already)
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_bottom) ?: missingView(R.id.cl_bottom)
        val footerView = ViewBindings.findChildViewById<View>(view, R.id.footer) ?: missingView(R.id.footer)
        // The footer is an included layout, so it gets its own binding, bound to the view found
        // above.
        val footer = FooterBinding.bind(footerView)
        val facebookButton = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.ib_facebook)
            ?: missingView(R.id.ib_facebook)
        val googleButton = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.ib_google)
            ?: missingView(R.id.ib_google)
        ViewBindings.findChildViewById<View>(view, R.id.line_top) ?: missingView(R.id.line_top)
        val otpInput = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.otp)
            ?: missingView(R.id.otp)
        val otpButton = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.otp_bt)
            ?: missingView(R.id.otp_bt)
        val otpLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.otp_layout)
            ?: missingView(R.id.otp_layout)
        val phoneInput = ViewBindings.findChildViewById<VgTextInputEditText>(view, R.id.phone)
            ?: missingView(R.id.phone)
        val phoneLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.phone_layout)
            ?: missingView(R.id.phone_layout)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_already) ?: missingView(R.id.tv_already)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_continue_with)
            ?: missingView(R.id.tv_continue_with)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_greeting) ?: missingView(R.id.tv_greeting)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_login_title)
            ?: missingView(R.id.tv_login_title)
        val loginWithEmail = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_login_with_email)
            ?: missingView(R.id.tv_login_with_email)
        val signUp = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sign_up)
            ?: missingView(R.id.tv_sign_up)

        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        val root = view as ConstraintLayout
        // The arguments are positional, so their order must match the binding constructor's
        // parameter order.
        binding = FragmentPhoneLoginBinding(
            root, footer, facebookButton, googleButton, otpInput, otpButton, otpLayout,
            phoneInput, phoneLayout, loginWithEmail, signUp
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The demo footer is only ever made visible here. When the flag is off, the layout's own
        // visibility applies.
        if (BooleanConstants.DEMO_MODE_ENABLED)
            binding.footer.tvDemoMode.visibility = View.VISIBLE

        // Collection runs in the fragment's lifecycleScope and is cancelled when the fragment is
        // destroyed.
        lifecycleScope.launch { CollectUiStateCoroutine(this@PhoneLoginFragment).run() }

        // Every listener is this fragment, so each view registered here needs a matching branch in
        // onClick.
        binding.facebookButton.setOnClickListener(this)
        binding.googleButton.setOnClickListener(this)
        binding.signUp.setOnClickListener(this)
        binding.loginWithEmail.setOnClickListener(this)
        binding.sendOtpButton.setOnClickListener(this)
        binding.footer.assistanceCard.setOnClickListener(this)
        binding.footer.calculatorCard.setOnClickListener(this)
        binding.footer.demoModeCard.setOnClickListener(this)

        binding.mobile.addTextChangedListener(PhoneTextWatcher(this))
        binding.otp.addTextChangedListener(OtpTextWatcher(this))

        // The watchers are added first, so PhoneTextWatcher also sees this prefilled number.
        loginViewModel.value?.let { binding.mobile.setText(it) }

        val txtCs: String = getString(R.string.login_with_email)
        val spanned: Spannable = SpannableString(txtCs)
        val emailSpan = EmailLoginSpan(this)
        val email: String = getString(R.string.email)
        // The email word must occur in the login sentence; an indexOf result of -1 would give
        // setSpan a negative start. Example: in "Login with Email", "Email" starts at 11, so the
        // span covers 11 to 16.
        val start = txtCs.indexOf(email)
        spanned.setSpan(
            emailSpan, start,
            start + email.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.loginWithEmail.setText(spanned)
        // LinkMovementMethod is what makes a TextView route taps to clickable spans in its text.
        binding.loginWithEmail.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(view: View?) {
        // Branches match by equality against the bound views, so a null view falls through every
        // branch.
        when (view) {
            // The host activity must be a SocialLoginActivity; otherwise the cast throws
            // ClassCastException.
            binding.facebookButton -> {
                (activity as SocialLoginActivity).loginWithFacebook()
            }
            binding.googleButton -> {
                (activity as SocialLoginActivity).loginWithGoogle()
            }
            binding.signUp -> {
                startActivity(Intent(activity, SignUpActivity::class.java))
                // Finishing the login screen means Back from sign-up does not return here.
                activity?.finish()
            }
            binding.sendOtpButton -> {
                // run makes the auth view model the receiver, so the validation and request calls
                // below go to it.
                getAuthViewModel().run {
                    // Trimmed so that spaces typed around the number do not reach validation.
                    val mobile = binding.mobile.text.toString().trim()
                    // The country code is fixed to "+91". Because && short-circuits, the phone is
                    // only validated once the code passes, and the OTP is requested only when both
                    // checks pass.
                    if (validateCountryCode("+91") && validatePhone(mobile, true)) {
                        requestOtp(
                            countryCode = "+91",
                            mobileNumber = mobile,
                            authType = AuthType.MOBILE,
                            type = OtpRequestType.LOGIN
                        )
                    }
                }
            }
            binding.footer.assistanceCard -> {
                // Unlike sign-up, these footer screens leave the login screen running, so Back
                // returns here.
                startActivity(Intent(activity, UserAssistanceActivity::class.java))
            }
            binding.footer.calculatorCard -> {
                startActivity(Intent(activity, CalculatorActivity::class.java))
            }
            binding.footer.demoModeCard -> {
                startActivity(Intent(activity, DemoHomeActivity::class.java))
            }
        }
    }
}
