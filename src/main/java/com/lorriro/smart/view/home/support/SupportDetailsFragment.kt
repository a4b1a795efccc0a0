/*
 * Shows the details of one submitted support request (its number, status, expected time and
 * closure code) using the activity-scoped SupportViewModel. onCreateView inflates the layout,
 * looks up every required child view by ID and builds FragmentSupportDetailsBinding from the found
 * views. onViewCreated then fills the four text fields through that binding. The binding is
 * assigned in onCreateView, so it must run before onViewCreated reads it.
 */
package com.lorriro.smart.view.home.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.databinding.FragmentSupportDetailsBinding
import app.support.actions.SupportDetailsHiltBase
import app.viewmodel.SupportViewModel
import com.lorriro.smartv2.R

class SupportDetailsFragment : SupportDetailsHiltBase() {
    /**
     * Set only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSupportDetailsBinding
    /**
     * Scoped to the host activity, so every fragment in that activity that asks for
     * SupportViewModel this way gets this same instance and sees the values other screens set.
     */
    private val viewModel by activityViewModels<SupportViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_support_details, container, false)

        // Reports the first required child view that is missing from the layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup ends in an elvis call to missingView, so the first absent ID stops inflation
        // with an exception naming that resource.
        val cvSrClosureCode = ViewBindings.findChildViewById<CardView>(view, R.id.cv_sr_closure_code)
            ?: missingView(R.id.cv_sr_closure_code)
        val cvSrExpectedTime = ViewBindings.findChildViewById<CardView>(view, R.id.cv_sr_expected_time)
            ?: missingView(R.id.cv_sr_expected_time)
        val cvSrNumber = ViewBindings.findChildViewById<CardView>(view, R.id.cv_sr_number)
            ?: missingView(R.id.cv_sr_number)
        // The result is discarded: this view must exist in the layout, but the binding constructor
        // does not take it.
        ViewBindings.findChildViewById<CardView>(view, R.id.cv_sr_status)
            ?: missingView(R.id.cv_sr_status)
        ViewBindings.findChildViewById<View>(view, R.id.divider_sr_closure_code)
            ?: missingView(R.id.divider_sr_closure_code)
        val dividerSrExpectedTime = ViewBindings.findChildViewById<View>(view, R.id.divider_sr_expected_time)
            ?: missingView(R.id.divider_sr_expected_time)
        val dividerSrNumber = ViewBindings.findChildViewById<View>(view, R.id.divider_sr_number)
            ?: missingView(R.id.divider_sr_number)
        val dividerSrStatus = ViewBindings.findChildViewById<View>(view, R.id.divider_sr_status)
            ?: missingView(R.id.divider_sr_status)
        val tvSrClosureCode = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_closure_code)
            ?: missingView(R.id.tv_sr_closure_code)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_closure_code_hint)
            ?: missingView(R.id.tv_sr_closure_code_hint)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_closure_code_title)
            ?: missingView(R.id.tv_sr_closure_code_title)
        val tvSrExpectedTime = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_expected_time)
            ?: missingView(R.id.tv_sr_expected_time)
        val tvSrExpectedTimeTitle =
            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_expected_time_title)
                ?: missingView(R.id.tv_sr_expected_time_title)
        val tvSrNumber = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_number)
            ?: missingView(R.id.tv_sr_number)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_number_title)
            ?: missingView(R.id.tv_sr_number_title)
        val tvSrStatus = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_status)
            ?: missingView(R.id.tv_sr_status)
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_sr_status_title)
            ?: missingView(R.id.tv_sr_status_title)

        // The root must be a ConstraintLayout or the cast throws ClassCastException, and the
        // arguments must follow the constructor's parameter order.
        binding = FragmentSupportDetailsBinding(
            view as ConstraintLayout,
            cvSrClosureCode, cvSrExpectedTime, cvSrNumber,
            dividerSrExpectedTime, dividerSrNumber, dividerSrStatus,
            tvSrClosureCode, tvSrExpectedTime, tvSrExpectedTimeTitle, tvSrNumber, tvSrStatus
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When submittedSupport is null the fields are left untouched and keep whatever text the
        // layout gives them.
        if (viewModel.submittedSupport != null) {
            binding.apply {
                // Each field falls back to "---" when supportPager or its property is null; for
                // example, a null supportPager shows "---" in all four fields.
                tvSrNumber.text = viewModel.supportPager?.srCode ?: "---"
                tvSrStatus.text = viewModel.supportPager?.complaintStatus ?: "---"
                tvSrExpectedTime.text = viewModel.supportPager?.srExpectedTime ?: "---"
                tvSrClosureCode.text = viewModel.supportPager?.closureCode ?: "---"
            }
        }
    }
}
