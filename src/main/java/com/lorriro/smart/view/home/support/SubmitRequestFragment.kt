/*
 * Shows a summary of a support request and sends it when the user taps the submit button.
 * onCreateView checks that the required views exist and builds the binding; onViewCreated then
 * marks the shared request state as Submitted, fills the views from values already stored in the
 * activity-scoped SupportViewModel and starts a collector for the request state. On a click, a
 * SubmitSupportRequest is built from those same view-model values, stored back on the view model
 * and sent by a coroutine in viewModelScope. Because the send runs in viewModelScope, it keeps
 * running if the fragment's view is destroyed and stops only when the view model is cleared.
 */
package com.lorriro.smart.view.home.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.lorriro.smart.webservice.support.SubmitSupportRequest
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import app.databinding.WifiSettingsBinding
import app.dialog.MessageDialog
import app.support.actions.SubmitRequestHiltBase
import app.support.actions.SubmitRequestStateCollector
import kotlinx.coroutines.launch
import app.state.SupportState
import app.viewmodel.SupportRequestCoroutine
import app.viewmodel.SupportViewModel
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class SubmitRequestFragment : SubmitRequestHiltBase(), View.OnClickListener {

    /**
     * Assigned only in onCreateView after all checks pass, so onViewCreated and onClick depend on
     * that call having succeeded.
     */
    private lateinit var binding: WifiSettingsBinding

    /**
     * Shared with other fragments of the same activity; the history, detail, title and selected
     * tab it holds must be set before this view is created, or the matching fields show empty.
     */
    val requestViewModel: SupportViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_submit_request, container, false)
        // Every required view must be present; the first missing one is reported by name
        var missingId = R.id.btn_submit
        // Same ordered check as the binding pattern: missingId always names the view being looked
        // up, so when tv_name is absent the exception reports R.id.tv_name.
        val btnSubmit = ViewBindings.findChildViewById(view, R.id.btn_submit) as Button?
        if (btnSubmit != null) {
            missingId = R.id.cv_product
            if ((ViewBindings.findChildViewById(view, R.id.cv_product) as CardView?) != null) {
                missingId = R.id.cv_query
                val cvQuery = ViewBindings.findChildViewById(view, R.id.cv_query) as CardView?
                if (cvQuery != null) {
                    missingId = R.id.iv_product
                    val ivProduct = ViewBindings.findChildViewById(view, R.id.iv_product) as AppCompatImageView?
                    if (ivProduct != null) {
                        missingId = R.id.tv_address_title
                        val tvAddressTitle =
                            ViewBindings.findChildViewById(view, R.id.tv_address_title) as AppCompatTextView?
                        if (tvAddressTitle != null) {
                            missingId = R.id.tv_full_address
                            val tvFullAddress =
                                ViewBindings.findChildViewById(view, R.id.tv_full_address) as AppCompatTextView?
                            if (tvFullAddress != null) {
                                missingId = R.id.tv_name
                                val tvName = ViewBindings.findChildViewById(view, R.id.tv_name) as AppCompatTextView?
                                if (tvName != null) {
                                    missingId = R.id.tv_product
                                    val tvProduct =
                                        ViewBindings.findChildViewById(view, R.id.tv_product) as AppCompatTextView?
                                    if (tvProduct != null) {
                                        missingId = R.id.tv_product_title
                                        val tvProductTitle = ViewBindings.findChildViewById(
                                            view, R.id.tv_product_title
                                        ) as AppCompatTextView?
                                        if (tvProductTitle != null) {
                                            missingId = R.id.tv_query
                                            val tvQuery =
                                                ViewBindings.findChildViewById(view, R.id.tv_query) as AppCompatTextView?
                                            if (tvQuery != null) {
                                                missingId = R.id.tv_query_title
                                                if ((ViewBindings.findChildViewById(view, R.id.tv_query_title)
                                                            as AppCompatTextView?) != null
                                                ) {
                                                    // cv_product and tv_query_title are only checked for
                                                    // presence and are not passed to the binding; the
                                                    // root cast needs a ConstraintLayout root.
                                                    binding = WifiSettingsBinding(
                                                        view as ConstraintLayout, btnSubmit, cvQuery,
                                                        ivProduct, tvAddressTitle, tvFullAddress, tvName,
                                                        tvProduct, tvProductTitle, tvQuery
                                                    )
                                                    return binding.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null, and missingId still holds that view's id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    var dialogHolder: MessageDialog? = null
    var addressSelector: MessageDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The state is set as soon as this view is created, before any click on the submit button.
        requestViewModel.uiState.value = SupportState.Submitted
        // Product ids 1 to 7 each map to one drawable, so id 3 gives vg_product_fan; any other id
        // gives 0, and a null tab or id gives null, which skips the image call.
        val drawable = requestViewModel.selectedTab?.id?.let { productId ->
            when (productId) {
                1 -> R.drawable.vg_product_heater
                2 -> R.drawable.vg_product_inverter
                3 -> R.drawable.vg_product_fan
                4 -> R.drawable.vg_product_pump
                5 -> R.drawable.vg_product_stabilizer
                6 -> R.drawable.vg_product_plug
                7 -> R.drawable.vg_product_switch
                else -> 0
            }
        }
        if (drawable != null) {
            (binding.infoIcon as AppCompatImageView).setImageResource(drawable)
        }
        (binding.passwordField as AppCompatTextView).text = requestViewModel.supportHistory?.title
        (binding.passwordLayout as AppCompatTextView).text = requestViewModel.supportTitle
        (binding.ssidField as AppCompatTextView).text = requestViewModel.supportDetail?.address
        // The safe calls mean a null supportDetail passes null as the text, which a TextView shows
        // as empty.
        binding.searchInfoText.text = requestViewModel.supportDetail?.addressDetails
        (binding.saveButton as Button).setOnClickListener(this)
        // Launched in the fragment's lifecycleScope, not the view's, so it runs until the fragment
        // itself is destroyed, and each onViewCreated launches another one.
        lifecycleScope.launch(block = { SubmitRequestStateCollector(this@SubmitRequestFragment)() })
    }

    /**
     * Matches by reference against the bound submit button; clicks from any other view do nothing.
     */
    override fun onClick(view: View?) {
        if (view == (binding.saveButton as Button)) {
            // The type is always the literal "Complaint"; userAssetsId and address stay null when
            // the history or detail object is null.
            val request = SubmitSupportRequest().apply {
                userAssetsId = requestViewModel.supportHistory?.id
                type = "Complaint"
                address = requestViewModel.supportDetail?.id
                feedbackDescription = requestViewModel.supportTitle
            }
            // The coroutine is given only the view model, so the request is stored on it before
            // the launch.
            requestViewModel.submitRequest = request
            requestViewModel.viewModelScope.launch(block = { SupportRequestCoroutine(requestViewModel).run() })
        }
    }
}
