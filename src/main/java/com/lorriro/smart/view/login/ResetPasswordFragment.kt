/*
 * Shows the reset-password screen, wires its email field and submit button, and turns part of the
 * back-to-login text into a tappable link. onCreateView builds the view binding by hand from the
 * inflated layout, and onViewCreated relies on it, so binding must be assigned first. Email edits
 * go to EmailTextWatcher, and ResetPasswordUiStateCollector gathers UI state in a coroutine. A
 * submit tap moves the view model's emailState to EmailSubmitting before ForgotPasswordSuspend
 * runs in the view model's scope, and that state keeps a second request from starting while one is
 * running.
 */
package com.lorriro.smart.view.login

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import app.databinding.FragmentResetPswBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.login.BaseResetPasswordFragment
import app.login.EmailTextWatcher
import app.login.LoginLinkSpan
import app.login.ResetPasswordUiStateCollector
import app.state.EmailState
import app.viewmodel.EmailValidationViewModel
import app.viewmodel.ForgotPasswordSuspend

class ResetPasswordFragment : BaseResetPasswordFragment(), View.OnClickListener {

    /**
     * Scoped to this fragment through viewModels(), so the same instance and its emailState
     * survive configuration changes while the fragment lives.
     */
    val viewModel: EmailValidationViewModel by viewModels()
    /**
     * Assigned only in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentResetPswBinding

    lateinit var vgDialog: MessageDialog
    lateinit var vgSnackbar: SnackbarDialog

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_reset_psw, container, false)
        // The first required child that is missing is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup searches the inflated tree by id, and a null result aborts inflation with
        // the id's resource name in the message.
        val btSubmit = ViewBindings.findChildViewById<Button>(view, R.id.bt_submit)
            ?: throw missingView(R.id.bt_submit)
        val emailLayout = ViewBindings.findChildViewById<TextInputLayout>(view, R.id.email_layout)
            ?: throw missingView(R.id.email_layout)
        val etEmail = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_email)
            ?: throw missingView(R.id.et_email)
        val tvBackToLogin = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_back_to_login)
            ?: throw missingView(R.id.tv_back_to_login)
        val tvGreeting = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_greeting)
            ?: throw missingView(R.id.tv_greeting)
        val tvReset = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_reset)
            ?: throw missingView(R.id.tv_reset)
        val tvResetDesc = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_reset_desc)
            ?: throw missingView(R.id.tv_reset_desc)

        // The cast requires the layout's root to be a ConstraintLayout, otherwise a
        // ClassCastException is thrown here.
        binding = FragmentResetPswBinding(
            view as ConstraintLayout,
            btSubmit,
            emailLayout,
            etEmail,
            tvBackToLogin,
            tvGreeting,
            tvReset,
            tvResetDesc
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the submit button is registered with this listener, which is why onClick handles
        // only that view.
        binding.btSubmit.setOnClickListener(this)
        binding.etEmail.addTextChangedListener(EmailTextWatcher(this))

        // Runs in the fragment's lifecycleScope, so collection stops when the fragment itself is
        // destroyed, not when its view is.
        lifecycleScope.launch {
            ResetPasswordUiStateCollector(this@ResetPasswordFragment).collectUiState()
        }
        val full: String = getString(R.string.login_with_email)
        val spannable = SpannableString(full)
        val linkSpan = LoginLinkSpan(this)
        val label: String = getString(R.string.email)
        // The label must occur inside the full text, because indexOf gives -1 otherwise. For
        // example, with "Login with Email" and "Email", start is 11 and the span covers 11 to 16.
        val start = full.indexOf(label)
        spannable.setSpan(linkSpan, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.tvBackToLogin.text = spannable
        // LinkMovementMethod is what routes taps on the text to LoginLinkSpan; without it the span
        // is drawn but never clicked.
        binding.tvBackToLogin.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.btSubmit -> {
                val forgotPasswordViewModel = viewModel
                val email = binding.etEmail.text.toString().trim()
                val state = forgotPasswordViewModel.emailState
                // A request that is already running is not started again
                if (state.value !is EmailState.EmailSubmitting) {
                    Logger2.log("ForgotPasswordViewModel", "Forgot Password : email :" + email)
                    // The state is set before the coroutine is launched, so a second tap in
                    // between already sees EmailSubmitting and is ignored.
                    state.value = EmailState.EmailSubmitting
                    // viewModelScope keeps the request running if the fragment's view goes away,
                    // and it is cancelled only when the view model is cleared.
                    forgotPasswordViewModel.viewModelScope.launch {
                        ForgotPasswordSuspend(forgotPasswordViewModel, email)()
                    }
                }
            }
        }
    }
}
