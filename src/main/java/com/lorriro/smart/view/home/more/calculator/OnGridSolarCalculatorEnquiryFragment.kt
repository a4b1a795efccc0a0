/*
 * Collects an enquiry for a chosen solar capacity, checks the contact number and optional email,
 * and submits an EnquiryFormRequest through the view model. onCreateView inflates the layout and
 * binds views by hand, and throws if a required view is absent. onViewCreated then wires the
 * submit listener and text watchers, reads the capacity_id, state and power_usage arguments, and
 * starts collectUiState. onClick depends on those argument fields, so they must be read before a
 * submit can happen.
 */
package com.lorriro.smart.view.home.more.calculator

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.SharedHelpers
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.databinding.FragmentOnGridSolarCalculatorEnquiryBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.viewmodel.PhaseSelectionViewModel
import calculator.ui.EmailErrorWatcher
import calculator.ui.collectUiState
import calculator.ui.HiltOnGridSolarCalculatorEnquiryFragment
import calculator.ui.PhoneNumberErrorWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.webservice.calculator.EnquiryFormRequest
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings

class OnGridSolarCalculatorEnquiryFragment : HiltOnGridSolarCalculatorEnquiryFragment(), View.OnClickListener {

    val viewModel: PhaseSelectionViewModel by viewModels()

    lateinit var binding: FragmentOnGridSolarCalculatorEnquiryBinding
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    @Inject
    lateinit var dialog: MessageDialog

    /**
     * Stays 0 until onViewCreated reads the argument; Bundle.getInt also yields 0 when the key is
     * absent.
     */
    private var capacityId = INITIAL_VALUE

    /**
     * Filled from arguments in onViewCreated and sent unchanged with the request.
     */
    private var state = ""
    private var powerUsage = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_on_grid_solar_calculator_enquiry,
            container,
            false
        )
        // Id of the view looked up last, reported if it is missing
        var missingId = R.id.btn_submit
        // missingId is updated before each lookup, so a lookup that fails and leaves the block
        // early leaves its own id for the error message. til_message, til_name and top_border are
        // only checked for presence and are not passed to the binding.
        run bind@{
            val btnSubmit = ViewBindings.findChildViewById(view, R.id.btn_submit) as Button? ?: return@bind
            missingId = R.id.cl_button
            val clButton = ViewBindings.findChildViewById(view, R.id.cl_button) as ConstraintLayout? ?: return@bind
            missingId = R.id.et_contact
            val etContact = ViewBindings.findChildViewById(view, R.id.et_contact) as TextInputEditText? ?: return@bind
            missingId = R.id.et_email
            val etEmail = ViewBindings.findChildViewById(view, R.id.et_email) as TextInputEditText? ?: return@bind
            missingId = R.id.et_message
            val etMessage = ViewBindings.findChildViewById(view, R.id.et_message) as TextInputEditText? ?: return@bind
            missingId = R.id.et_name
            val etName = ViewBindings.findChildViewById(view, R.id.et_name) as TextInputEditText? ?: return@bind
            missingId = R.id.til_contact
            val tilContact = ViewBindings.findChildViewById(view, R.id.til_contact) as TextInputLayout? ?: return@bind
            missingId = R.id.til_email
            val tilEmail = ViewBindings.findChildViewById(view, R.id.til_email) as TextInputLayout? ?: return@bind
            missingId = R.id.til_message
            ViewBindings.findChildViewById(view, R.id.til_message) as TextInputLayout? ?: return@bind
            missingId = R.id.til_name
            ViewBindings.findChildViewById(view, R.id.til_name) as TextInputLayout? ?: return@bind
            missingId = R.id.top_border
            ViewBindings.findChildViewById<View>(view, R.id.top_border) ?: return@bind

            binding = FragmentOnGridSolarCalculatorEnquiryBinding(
                view as ConstraintLayout,
                btnSubmit,
                clButton,
                etContact,
                etEmail,
                etMessage,
                etName,
                tilContact,
                tilEmail
            )
            // The non-local return leaves onCreateView, so the throw below runs only when some
            // lookup failed.
            return binding.root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnSubmit.setOnClickListener(this)

        binding.etContact.addTextChangedListener(PhoneNumberErrorWatcher(this))
        binding.etEmail.addTextChangedListener(EmailErrorWatcher(this))

        capacityId = requireArguments().getInt("capacity_id")
        // A missing argument makes getString return null, and the template turns it into the text
        // "null" instead of throwing.
        state = "${requireArguments().getString("state")}"
        powerUsage = "${requireArguments().getString("power_usage")}"

        lifecycleScope.launch {
            collectUiState()
        }
    }

    /**
     * Stops at the first failing check, sets that field's error and returns false; errors set
     * earlier are not cleared here. The contact must be non-empty, exactly 10 characters after
     * trimming, and match a leading 6 to 9 plus nine digits: "9876543210" passes and "5876543210"
     * fails. The email is checked only when non-empty.
     */
    private fun isInputValid(): Boolean {
        if(!TextUtils.isEmpty("${binding.etContact.text}") && "${binding.etContact.text}".trim().length == 10) {
            if(Regex("^[6-9]\\d{9}$").matches(SharedHelpers.trimmedText(binding.etContact))) {
                if(!TextUtils.isEmpty("${binding.etEmail.text}") &&
                    !Regex("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+").matches("${binding.etEmail.text}")) {
                    binding.tilEmail.error = getString(R.string.error_invalid_email_id)
                    return false
                }
            } else {
                binding.tilContact.error = getString(R.string.error_invalid_contact_number)
                return false
            }
        } else {
            binding.tilContact.error = getString(R.string.error_invalid_contact_number)
            return false
        }

        return true
    }

    override fun onClick(v: View?) {
        // Matches the clicked view against the submit button; clicks from any other view are
        // ignored.
        when(v) {
            binding.btnSubmit -> {
                if(isInputValid()) {
                    // userId is sent as null, and the free-text fields are sent as entered,
                    // without trimming.
                    val request = EnquiryFormRequest(
                        userId = null,
                        capacityId = capacityId,
                        name = "${binding.etName.text}",
                        phone = "${binding.etContact.text}",
                        state = state,
                        powerUsage = powerUsage,
                        email = "${binding.etEmail.text}",
                        message = "${binding.etMessage.text}"
                    )
                    // Runs in the view model's scope, so the submission is not cancelled when the
                    // fragment's view is destroyed, as happens on a configuration change.
                    viewModel.viewModelScope.launch {
                        viewModel.submitEnquiry(request)
                    }
                }
            }
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
