/*
 * Bottom sheet where the user enters a phone number or e-mail address to share a product with
 * another user. onCreateView binds the layout by hand, onViewCreated wires the click and text
 * listeners and starts collecting view-model state, and onClick classifies the input and launches
 * viewModel.shareProduct with a ShareProductRequest. The outcome leaves through dismissWithResult,
 * which reports true or false to dismissListener. showInputError and showValidState switch the
 * input field between error and tick and reset the view model's state.
 */
package app.myproducts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.databinding.DialogHeaderBinding
import app.databinding.TimePickerDialogBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.dialog.VgProgressDialog
import app.state.SharedUsersState
import app.viewmodel.ContactInputValidator
import app.viewmodel.shareProduct
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smart.webservice.product.ShareProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class ShareProductBottomSheet :
    InjectableBottomSheetBase(),
    View.OnClickListener {
    /**
     * Receives false when the close button is tapped and true from ShareDialogDismissAction; it is
     * called before the sheet is dismissed.
     */
    var dismissListener: ((Boolean) -> Unit)? = null

    val viewModel: ContactInputValidator by viewModels()

    var shareDialog: SnackbarDialog? = null

    lateinit var progressDialog: VgProgressDialog

    var vgShareDialog: MessageDialog? = null

    /**
     * ShareDialogDismissAction dismisses this dialog, so it must be assigned before that action
     * runs or lateinit access throws.
     */
    lateinit var vgShareSuccessDialog: MessageDialog

    lateinit var userAssetsId: String
    /**
     * Assigned in onCreateView; every other method reads it, so they only work after the view has
     * been created.
     */
    lateinit var binding: TimePickerDialogBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_share_product_bottom_sheet, container, false)
        val btnPositive: Button? = root.findViewById<Button?>(R.id.btn_positive)
        if (btnPositive == null) {
            // Each required view is looked up in turn, and a missing one throws with its resource
            // name; the root must be a CardView or the later cast fails.
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.btn_positive))
        } else {
            val emailLayout: TextInputLayout? = root.findViewById<TextInputLayout?>(R.id.email_layout)
            if (emailLayout == null) {
                throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.email_layout))
            } else {
                val etEmailPhone: VgTextInputEditText? =
                    root.findViewById<VgTextInputEditText?>(R.id.et_email_phone)
                if (etEmailPhone == null) {
                    throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.et_email_phone))
                } else {
                    val incTop: View? = root.findViewById<View?>(R.id.inc_top)
                    if (incTop == null) {
                        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.inc_top))
                    } else {
                        val dialogHeaderBinding = DialogHeaderBinding.bind(incTop)
                        // The rest of the class casts this binding's properties back to Button,
                        // TextInputLayout, VgTextInputEditText and DialogHeaderBinding, so the
                        // views passed here must match those casts.
                        this.binding = TimePickerDialogBinding(
                            2,
                            btnPositive,
                            emailLayout,
                            etEmailPhone,
                            root as CardView,
                            dialogHeaderBinding
                        )
                        return binding.getCardView()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        ((binding.labelView as DialogHeaderBinding).titleText as AppCompatTextView).setText(getString(R.string.add_user))
        // A missing argument becomes the string "null", not a Kotlin null, because toString is
        // called on a nullable value.
        userAssetsId = getArguments()?.getString("user_assets_id").toString()
        // Collection runs in the fragment's lifecycleScope, so it ends when that scope is
        // cancelled.
        lifecycleScope.launch {
            collectUiState()
        }
        ((binding.labelView as DialogHeaderBinding).closeButton as AppCompatImageButton).setOnClickListener(this)
        (binding.cancelButton as Button).setOnClickListener(this)
        (binding.timePicker as VgTextInputEditText).addTextChangedListener(InputValidationWatcher(this))
        (binding.timePicker as VgTextInputEditText).addTextChangedListener(SpaceStripWatcher(this))
    }

    override fun onClick(view: View) {
        if (view == ((binding.labelView as DialogHeaderBinding).closeButton as AppCompatImageButton)) {
            // The close button reports no share.
            dismissWithResult(false)
            return
        }
        if (view == (binding.cancelButton as Button)) {
            val uiState = viewModel.uiState
            val text = (binding.timePicker as VgTextInputEditText).text.toString()
            val assetsId = userAssetsId
            val trim = text.trim()
            val length = trim.length
            // Blank or whitespace-only input skips the request and sets ShareProductDone; only
            // this test uses the trimmed value, while the patterns below see the raw text.
            if (length == 0) {
                uiState.value = SharedUsersState.ShareProductDone
                return
            }
            // Digits only are shared as a phone number, anything else as an e-mail address.
            val shareType: Int =
                if (Pattern.matches("^[0-9]+$", text)) {
                    2
                } else {
                    Pattern.matches(
                        "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$",
                        text
                    )
                    1
                }
            if (shareType == 2) {
                val countryCode = "+91"
                val validCountryCode: Boolean
                // "+91" is a plus sign followed by digits, so it matches and validCountryCode is
                // true.
                if (Pattern.compile("^\\+\\d+$").matcher(countryCode).matches()) {
                    validCountryCode = true
                } else {
                    uiState.value = SharedUsersState.SharedUsersLoading
                    validCountryCode = false
                }
                // All three checks must pass; isPositiveNumber runs before assetsId.toInt(), so
                // the conversion only sees ids that passed it.
                if (validCountryCode && viewModel.validatePhone(text, true) && ContactInputValidator.isPositiveNumber(
                        assetsId
                    )
                ) {
                    // A phone request sends the country code and number and leaves the e-mail
                    // null.
                    val requestModel: ShareProductRequest =
                        ShareProductRequest(
                            countryCode,
                            text,
                            null,
                            assetsId.toInt()
                        )
                    // The request runs in viewModelScope, and onClick returns without waiting for
                    // it.
                    viewModel.viewModelScope.launch {
                        viewModel.shareProduct(requestModel)
                    }
                }
            } else if (viewModel.validateEmail(text, true) && ContactInputValidator.isPositiveNumber(
                    assetsId
                )
            ) {
                // An e-mail request leaves the country code and phone null.
                val requestModel: ShareProductRequest =
                    ShareProductRequest(
                        null,
                        null,
                        text,
                        assetsId.toInt()
                    )
                viewModel.viewModelScope.launch {
                    viewModel.shareProduct(requestModel)
                }
            }
        }
    }


    fun dismissWithResult(shared: Boolean) {
        // A null listener skips the callback, and the sheet is dismissed either way.
        dismissListener?.invoke(shared)
        dismiss()
    }

    fun showInputError(errorMessage: String?, shouldValidate: Boolean) {
        (binding.saveButton as TextInputLayout).endIconDrawable = null

        // When shouldValidate is false the error is cleared even if errorMessage is non-null; any
        // end icon is removed in both cases.
        if (shouldValidate) {
            (binding.saveButton as TextInputLayout).error = errorMessage
        } else {
            (binding.saveButton as TextInputLayout).error = null
        }
        (binding.timePicker as VgTextInputEditText).requestFocus()
        viewModel.resetState()
    }

    /**
     * END_ICON_CUSTOM shows the tick drawable set above.
     */
    fun showValidState() {
        (binding.saveButton as TextInputLayout).error = null
        (binding.saveButton as TextInputLayout)
            .setEndIconDrawable(resources.getDrawable(R.drawable.ic_tick, activity?.theme))
        (binding.saveButton as TextInputLayout).endIconMode = TextInputLayout.END_ICON_CUSTOM
        (binding.saveButton as TextInputLayout).isEndIconCheckable = true
        // Runs after the tick is set; the error was cleared first, so the field shows the tick
        // without error text.
        viewModel.resetState()
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
