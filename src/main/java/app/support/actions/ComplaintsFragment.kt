/*
 * Lists submitted support complaints. onCreateView binds the layout by hand and wires the injected
 * adapter, the layout manager and the click action. onViewCreated then reads submittedSupport from
 * the activity-scoped SupportViewModel, filters it by the product type from the arguments when one
 * is given, and fills the adapter with ComplaintItem rows or shows the empty-state text. Because
 * binding is lateinit, onViewCreated and onDestroyView depend on onCreateView having returned
 * normally.
 */
package app.support.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentComplaintsBinding
import app.model.ComplaintItem
import app.ui.adapter.ComplaintAdapter
import androidx.viewbinding.ViewBindings
import app.viewmodel.SupportViewModel
import com.lorriro.smartv2.R
import javax.inject.Inject

class ComplaintsFragment : BaseHiltFragment() {

    val productViewModel by activityViewModels<SupportViewModel>()
    private lateinit var binding: FragmentComplaintsBinding

    @Inject
    lateinit var complaintsAdapter: ComplaintAdapter

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Set from the arguments in onViewCreated; stays null when there are no arguments.
     */
    private var productTypeId: Int? = null

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_complaints, container, false)

        // Binds the layout's views by hand and reports the first one that is missing.
        var missingId = R.id.rv_complaints
        val rvComplaints = ViewBindings.findChildViewById(view, R.id.rv_complaints) as RecyclerView?
        if (rvComplaints != null) {
            missingId = R.id.tv_no_service
            val tvNoService = ViewBindings.findChildViewById(view, R.id.tv_no_service) as AppCompatTextView?
            if (tvNoService != null) {
                binding = FragmentComplaintsBinding(tvNoService, rvComplaints, view as ConstraintLayout)

                complaintsAdapter.onItemClick = ComplaintClickAction(this)
                binding.rvComplaints.apply {
                    adapter = complaintsAdapter
                    layoutManager = linearLayoutManager
                }
                // This is a first empty-state guess from whatever the adapter already holds;
                // onViewCreated sets both visibilities again from the view model data.
                binding.tvNoService.visibility = if (complaintsAdapter.itemCount == 0) View.VISIBLE else View.GONE

                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        // Reached only when a required view is absent, and names the first one missing; with
        // rv_complaints present but tv_no_service absent, the message names the tv_no_service
        // resource.
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Detaches the injected LinearLayoutManager, which lives as long as the fragment, from the
        // RecyclerView of the view being destroyed.
        binding.rvComplaints?.layoutManager = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // getInt yields 0 when the key is missing, which equals DEFAULT_VALUE and so means no
            // filtering.
            productTypeId = it.getInt("product_type_id")
        }

        productViewModel.run {
            val data = productTypeId ?: DEFAULT_VALUE
            // For example, a productTypeId of 3 keeps only feedback whose product category id is
            // 3, while 0 or null keeps all feedback.
            val feedbacks = if (data != DEFAULT_VALUE) {
                submittedSupport
                    ?.data
                    ?.feedback
                    ?.filter { it.userAssets.products.productCategory.categoryId == data }
            } else {
                submittedSupport?.data?.feedback
            }
            // A null submittedSupport, a null list and a filter that matches nothing all lead to
            // the empty text.
            if (feedbacks.isNullOrEmpty()) {
                binding.rvComplaints.visibility = View.GONE
                binding.tvNoService.visibility = View.VISIBLE
            } else {
                binding.rvComplaints.visibility = View.VISIBLE
                binding.tvNoService.visibility = View.GONE
                // Old rows are cleared first, so revisiting the view does not append duplicates to
                // the injected adapter.
                complaintsAdapter.items.clear()
                complaintsAdapter.notifyDataSetChanged()
                for (feedback in feedbacks) {
                    complaintsAdapter.items.add(
                        ComplaintItem(
                            id = feedback.feedbackId,
                            modelName = feedback.userAssets.products.productName,
                            nickName = feedback.userAssets.productNickName,
                            srExpectedTime = feedback.ssDueDate,
                            complaintStatus = feedback.status,
                            submittedDate = feedback.ssPlanStDate,
                            srCode = feedback.srCode,
                            closureCode = feedback.closureCode,
                        ),
                    )
                    // The position is the new last index: after the first add, itemCount is 1, so
                    // position 0 is reported.
                    complaintsAdapter.notifyItemInserted(complaintsAdapter.itemCount - 1)
                }
            }
        }
    }
}
