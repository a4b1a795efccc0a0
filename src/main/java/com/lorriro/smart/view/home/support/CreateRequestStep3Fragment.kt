/*
 * Shows the third step of creating a support request, where the user picks an address from a list.
 * onCreateView inflates the layout, checks that every required view exists and builds the binding,
 * and onViewCreated then uses that binding, so the two must run in that order. The two view models
 * come from the host activity and are shared with any other fragment in it. The injected adapter
 * and layout manager can outlive a single view, so each new view clears and re-wires them, and
 * onDestroyView detaches them again.
 */
package com.lorriro.smart.view.home.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.CreateRequestStep3Binding
import app.support.actions.AddressListCollector
import app.support.actions.AddressSelectListener
import app.support.actions.CreateRequestStep3HiltBase
import app.support.actions.EditAddressNavigator
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.adapter.AddressAdapter2
import app.ui.adapter.ClickDispatchListener2
import app.viewmodel.AddressViewModel
import app.viewmodel.SupportViewModel
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class CreateRequestStep3Fragment : CreateRequestStep3HiltBase() {

    /**
     * Assigned only when every required view is found in onCreateView; reading it before then, or
     * after a failed inflate, throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CreateRequestStep3Binding

    /**
     * Injected rather than created per view, so its item list and click callbacks carry over
     * between views until onViewCreated resets them.
     */
    @Inject
    lateinit var supportAddressAdapter: AddressAdapter2

    /**
     * Scoped to the host activity, so every fragment in that activity using activityViewModels
     * gets the same instance.
     */
    val sharedViewModel: AddressViewModel by activityViewModels()
    val requestViewModel: SupportViewModel by activityViewModels()

    /**
     * A LayoutManager can be attached to only one RecyclerView at a time, which is why
     * onDestroyView sets it back to null before the next view reuses this injected instance.
     */
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_create_request_step_3, container, false)
        // Every required view must be present; the first missing one is reported by name
        var missingId = R.id.btn_review
        // missingId is set to each id just before its lookup, so the first failed check leaves
        // that id for the exception below; for example, if iv_line is absent, the chain stops with
        // missingId equal to R.id.iv_line.
        val btnReview = ViewBindings.findChildViewById(view, R.id.btn_review) as Button?
        if (btnReview != null) {
            missingId = R.id.cv_steps
            if ((ViewBindings.findChildViewById(view, R.id.cv_steps) as ConstraintLayout?) != null) {
                missingId = R.id.iv_about_issue
                if ((ViewBindings.findChildViewById(view, R.id.iv_about_issue) as ImageView?) != null) {
                    missingId = R.id.iv_confirm_address
                    if ((ViewBindings.findChildViewById(view, R.id.iv_confirm_address) as ImageView?) != null) {
                        missingId = R.id.iv_line
                        if ((ViewBindings.findChildViewById(view, R.id.iv_line) as ImageView?) != null) {
                            missingId = R.id.iv_product
                            if ((ViewBindings.findChildViewById(view, R.id.iv_product) as ImageView?) != null) {
                                missingId = R.id.rv_addresses
                                val rvAddresses =
                                    ViewBindings.findChildViewById(view, R.id.rv_addresses) as RecyclerView?
                                if (rvAddresses != null) {
                                    missingId = R.id.tv_about_issue
                                    if ((ViewBindings.findChildViewById(view, R.id.tv_about_issue)
                                                as AppCompatTextView?) != null
                                    ) {
                                        missingId = R.id.tv_confirm_address
                                        if ((ViewBindings.findChildViewById(view, R.id.tv_confirm_address)
                                                    as AppCompatTextView?) != null
                                        ) {
                                            missingId = R.id.tv_product
                                            if ((ViewBindings.findChildViewById(view, R.id.tv_product)
                                                        as AppCompatTextView?) != null
                                            ) {
                                                missingId = R.id.tv_step
                                                val tvStep = ViewBindings.findChildViewById(view, R.id.tv_step)
                                                        as AppCompatTextView?
                                                if (tvStep != null) {
                                                    missingId = R.id.tv_step_desc
                                                    if ((ViewBindings.findChildViewById(view, R.id.tv_step_desc)
                                                                as AppCompatTextView?) != null
                                                    ) {
                                                        missingId = R.id.tv_step_title
                                                        if ((ViewBindings.findChildViewById(view, R.id.tv_step_title)
                                                                    as AppCompatTextView?) != null
                                                        ) {
                                                            // Only four of the checked views are kept in the
                                                            // binding, and the others just have to exist; the
                                                            // cast requires the layout root to be a
                                                            // ConstraintLayout, otherwise it throws
                                                            // ClassCastException.
                                                            binding = CreateRequestStep3Binding(
                                                                view as ConstraintLayout, btnReview,
                                                                rvAddresses, tvStep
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
            }
        }
        // getResourceName returns the full "package:type/entry" form, so the message names the
        // view, such as an id ending in "id/tv_step".
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The number 3 is passed as the format argument that fills the placeholder in the step
        // string.
        val step = getString(R.string.step, 3)
        binding.tvStep.text = step
        // Clearing the shared adapter stops a re-created view from briefly showing the previous
        // list until the collector below fills it again.
        supportAddressAdapter.apply {
            items.clear()
            notifyDataSetChanged()
        }
        LinearLayoutManager(requireContext())
        // Both callbacks get this fragment and are reassigned on every view creation, so they
        // never keep a reference to an earlier one.
        supportAddressAdapter.onEditClick = EditAddressNavigator(this)
        supportAddressAdapter.onSelectClick = AddressSelectListener(this)
        binding.rvAddresses.apply {
            adapter = supportAddressAdapter
            layoutManager = linearLayoutManager
        }
        // Runs in the view's lifecycleScope, so it is cancelled when this view is destroyed
        // and started again when a new view is created.
        viewLifecycleOwner.lifecycleScope.launch(block = { AddressListCollector(this@CreateRequestStep3Fragment)() })
        // One listener object handles the review button; it is given this fragment and the
        // constant 17.
        binding.btnReview.setOnClickListener(ClickDispatchListener2(this, 17))
    }

    /**
     * Setting the adapter to null unregisters the RecyclerView from the injected adapter so the
     * old view is not kept alive, and clearing the layout manager frees it to be attached to the
     * next view's RecyclerView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.rvAddresses.apply {
            layoutManager = null
            adapter = null
        }
    }
}
