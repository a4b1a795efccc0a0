/*
 * Runs the email sign-in screen: it inflates the layout, binds its views one by one, and connects
 * the clicks, text watchers, the login-type radio group and a UI-state collector to the fragment.
 * Every registered view shares the single onClick, which picks its action by comparing the view
 * against the binding fields. The login button leads to submitLogin, which reads loginMode to
 * choose between the email + OTP call and the email + password call on LoginViewModel. Because
 * binding is lateinit, onCreateView must finish before onViewCreated, onClick or submitLogin touch
 * any view.
 */
package com.lorriro.smart.view.login

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import app.auth.KeyboardUtils
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.demo.home.DemoHomeActivity
import com.lorriro.smart.view.base.SocialLoginActivity
import com.lorriro.smart.view.home.more.calculator.CalculatorActivity
import com.lorriro.smart.view.home.profile.UserAssistanceActivity
import com.lorriro.smart.view.signup.SignUpActivity
import com.lorriro.smart.webservice.login.AuthType
import com.lorriro.smart.webservice.login.OtpRequestType
import com.lorriro.smartv2.R
import com.lorriro.smartv2.BuildConfig
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.FooterBinding
import databinding.FragmentEmailLoginBinding
import extensions.getTrimmedText
import kotlinx.coroutines.launch
import app.login.EmailInputWatcher
import app.login.HiltFragmentInjectable
import app.login.LoginTypeCheckedListener
import app.login.OtpInputWatcher
import app.login.PasswordInputWatcher
import app.login.PhoneLoginClickableSpan
import app.login.CollectUiStateLauncher
import app.viewmodel.LoginViewModel
import androidx.viewbinding.ViewBindings
import app.dialog.SnackbarDialog
import javax.inject.Inject

@AndroidEntryPoint
class EmailLoginFragment : HiltFragmentInjectable(), View.OnClickListener {

    companion object {
        const val DEFAULT_STATE = 0

        @JvmStatic
        fun showSnackbar(emailLoginFragment: EmailLoginFragment, title: String, message: String) {
            emailLoginFragment.vgSnackbar.showMessage(
                title,
                message,
                R.drawable.ic_red_lock
            )
        }
    }

    /**
     * viewModels() creates the model lazily on first access and scopes it to this fragment, so it
     * outlives configuration changes while the fragment stays.
     */
    val viewModel: LoginViewModel by viewModels()

    lateinit var binding: FragmentEmailLoginBinding
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var mKeyboardUtils: KeyboardUtils
    // 1 = email + OTP, 2 = email + password
    var loginMode: Int = 1
    var progressDialog2: KeyboardUtils? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false so the fragment manager adds the view itself; container only
        // supplies layout parameters.
        val view = inflater.inflate(R.layout.fragment_email_login, container, false)
        // Bind every required view; the last ID tried names the missing one
        var missingId: Int
        // On a failed lookup, return@run leaves only the run block, and missingId still holds the
        // ID just tried. For example, if et_email is absent, missingId is R.id.et_email and the
        // code below names it. When every lookup succeeds, the return at the end of the block
        // leaves onCreateView itself.
        run {
            missingId = R.id.barrierBottom
            // Some views are looked up only to prove they exist; their results are discarded and
            // never reach the binding.
            ViewBindings.findChildViewById(view, missingId) as Barrier? ?: return@run
            missingId = R.id.bt_login
            val btLogin = ViewBindings.findChildViewById(view, missingId) as Button? ?: return@run
            missingId = R.id.cl_bottom
            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.cl_don_t
            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.cl_login
            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.cl_type_selection
            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.email_layout
            val emailLayout = ViewBindings.findChildViewById(view, missingId) as TextInputLayout? ?: return@run
            missingId = R.id.et_email
            val etEmail = ViewBindings.findChildViewById(view, missingId) as TextInputEditText? ?: return@run
            missingId = R.id.footer
            // The footer is an included layout, so FooterBinding.bind wraps it and gives access to
            // its cards and demo-mode label.
            val footerView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            val footer = FooterBinding.bind(footerView)
            missingId = R.id.forgot_psw
            val forgotPsw = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.gp_otp
            val gpOtp = ViewBindings.findChildViewById(view, missingId) as Group? ?: return@run
            missingId = R.id.gp_password
            val gpPassword = ViewBindings.findChildViewById(view, missingId) as Group? ?: return@run
            missingId = R.id.ib_facebook
            val ibFacebook = ViewBindings.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.ib_google
            val ibGoogle = ViewBindings.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.line_10_str
            ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
            missingId = R.id.otp
            val otp = ViewBindings.findChildViewById(view, missingId) as TextInputEditText? ?: return@run
            missingId = R.id.otp_bt
            val otpBt = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.otp_layout
            val otpLayout = ViewBindings.findChildViewById(view, missingId) as TextInputLayout? ?: return@run
            missingId = R.id.password
            val password = ViewBindings.findChildViewById(view, missingId) as TextInputEditText? ?: return@run
            missingId = R.id.psw_layout
            val pswLayout = ViewBindings.findChildViewById(view, missingId) as TextInputLayout? ?: return@run
            missingId = R.id.rb_email_otp
            ViewBindings.findChildViewById(view, missingId) as RadioButton? ?: return@run
            missingId = R.id.rb_email_password
            ViewBindings.findChildViewById(view, missingId) as RadioButton? ?: return@run
            missingId = R.id.rg_type_Selection
            val rgTypeSelection = ViewBindings.findChildViewById(view, missingId) as RadioGroup? ?: return@run
            missingId = R.id.tv_already
            ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_continue_with
            ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_greeting
            ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_indian_only
            ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_login_title
            ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_mobile_number
            val tvMobileNumber = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_sign_up
            val tvSignUp = ViewBindings.findChildViewById(view, missingId) as AppCompatTextView? ?: return@run
            // Arguments must follow the binding constructor's parameter order. The root cast
            // throws ClassCastException if the layout's top view is not a ConstraintLayout.
            binding = FragmentEmailLoginBinding(
                view as ConstraintLayout, btLogin, emailLayout, etEmail, footer, forgotPsw,
                gpOtp, gpPassword, ibFacebook, ibGoogle, otp, otpBt, otpLayout, password,
                pswLayout, rgTypeSelection, tvMobileNumber, tvSignUp
            )
            return binding.root
        }
        // Reached only after a return@run, so missingId names the first required view that was not
        // found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Runs after onCreateView, so binding is initialised by the time any field is read here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set click listeners
        binding.ibFacebook.setOnClickListener(this)
        binding.ibGoogle.setOnClickListener(this)
        binding.tvSignUp.setOnClickListener(this)
        binding.otpBt.setOnClickListener(this)
        binding.forgotPsw.setOnClickListener(this)
        binding.btLogin.setOnClickListener(this)
        // The footer cards share the same listener; onClick tells them apart by which binding
        // field the clicked view equals.
        binding.footer.assistanceCard.setOnClickListener(this)
        binding.footer.calculatorCard.setOnClickListener(this)
        binding.footer.demoModeCard.setOnClickListener(this)

        // Set up TextChangedListeners
        binding.etEmail.addTextChangedListener(EmailInputWatcher(this))
        binding.password.addTextChangedListener(PasswordInputWatcher(this))
        binding.otp.addTextChangedListener(OtpInputWatcher(this))

        // Set up RadioGroup checked listener
        binding.rgTypeSelection.setOnCheckedChangeListener(LoginTypeCheckedListener(this))

        // This runs in the view's lifecycleScope, so the collection is cancelled when the view is
        // destroyed (a view made again on return from reset password starts its own).
        viewLifecycleOwner.lifecycleScope.launch {
            // CollectUiStateLauncher is called as a function with the launched CoroutineScope, so
            // its work is tied to the view lifecycle described above.
            CollectUiStateLauncher(this@EmailLoginFragment)(this)
        }

        // Set default view state
        binding.rgTypeSelection.check(R.id.rb_email_otp)

        // BuildConfig values are fixed at build time, so the demo label's visibility cannot change
        // at runtime.
        if (BuildConfig.DEMO_MODE_ENABLED) {
            binding.footer.tvDemoMode.visibility = View.VISIBLE
        }

        // For Phone Number
        val loginWithPhoneString = getString(R.string.login_with_phone_number)
        val spannable = SpannableString(loginWithPhoneString)

        val phoneString = getString(R.string.phone_number)
        // If phone_number is not a substring of login_with_phone_number, indexOf returns -1 and
        // setSpan throws. With full text "Login with phone number" and "phone number", the span
        // covers indices 11 to 23.
        val phoneStringStartIndex = loginWithPhoneString.indexOf(phoneString)
        val clickableSpan = PhoneLoginClickableSpan(this)
        spannable.setSpan(clickableSpan, phoneStringStartIndex, phoneStringStartIndex + phoneString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.tvMobileNumber.text = spannable
        // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        binding.tvMobileNumber.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(view: View?) {
        // A null view, or any view not registered above, matches no branch and does nothing.
        when (view) {
            binding.ibFacebook -> {
                (activity as SocialLoginActivity).loginWithFacebook()
            }

            binding.ibGoogle -> {
                (activity as SocialLoginActivity).loginWithGoogle()
            }

            binding.tvSignUp -> {
                startActivity(Intent(activity, SignUpActivity::class.java))
                // The login activity finishes right after starting sign-up, so back from sign-up
                // does not return here.
                activity?.finish()
            }

            binding.otpBt -> {
                // When the email OTP button is clicked
                val email = binding.etEmail.text.toString().trim()
                // An OTP is requested only when the trimmed email passes validation; otherwise
                // nothing is sent.
                if (viewModel.validateEmail(email, true)) {
                    viewModel.requestOtp(
                        authType = AuthType.EMAIL,
                        type = OtpRequestType.LOGIN,
                        email = email
                    )
                }
            }
            binding.forgotPsw -> {
                // When RESET Password is clicked
                navigate(R.id.action_emailLoginFragment_to_resetPasswordFragment)
            }
            binding.btLogin -> {
                // For Email + Password and Email + OTP login
                submitLogin()
            }
            binding.footer.assistanceCard -> {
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

    /**
     * Called by the login button; any loginMode other than 1 or 2 does nothing. The code passed to
     * login differs from the mode number: mode 1 sends 3 and mode 2 sends 2.
     */
    fun submitLogin() {
        when (loginMode) {
            1 -> {
                // When OTP(Email + OTP) login button is clicked
                val email = binding.etEmail.getTrimmedText()
                val otp = binding.otp.text.toString().trim()
                // Only the email is validated before this call; the trimmed OTP is passed as
                // typed, even when empty.
                if (viewModel.validateEmail(email, true)) {
                    viewModel.login(3, email, otp = otp)
                }
            }
            2 -> {
                // When Password(Email + Password) login button is clicked
                val email = binding.etEmail.getTrimmedText()
                val password = binding.password.text.toString().trim()
                // && short-circuits, so validatePassword is not called when the email fails
                // validation, and login runs only when both checks return true.
                if (viewModel.validateEmail(email, true) && viewModel.validatePassword(password, true))
                    viewModel.login(2, email, password)
            }
        }
    }
}
