/*
 * Shows the heater's schedule list as a tab. onCreateView inflates the layout and builds the
 * binding by hand, failing at once if any required child view is missing. onViewCreated starts two
 * state collectors in lifecycleScope, wires the row edit and toggle callbacks to handler classes,
 * and attaches the adapter and layout manager. Those handlers read heaterState, viewModel and
 * showSnackbar from this fragment, and updateEmptyView switches between the list and the empty
 * text.
 */
package app.verano.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.click.ClickDispatcher
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.VeranoDashboardViewModel
import app.databinding.SelectionBottomSheetBinding
import app.dialog.SnackbarDialog
import app.ui.adapter.HeaterScheduleAdapter2
import app.verano.model.VeranoDashboardData
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class VeranoSchedulerTabFragment : HiltFragmentAltBase() {
    private lateinit var binding: SelectionBottomSheetBinding
    /**
     * This field and the two below must be assigned before onViewCreated runs, since they are used
     * there without a check.
     */
    lateinit var veranoSchedulerAdapter: HeaterScheduleAdapter2
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var vgSnackbar: SnackbarDialog

    /**
     * Scoped to the host activity, so the same instance is shared with the activity and its other
     * fragments.
     */
    val viewModel by activityViewModels<VeranoDashboardViewModel>()
    val scheduleViewModel by activityViewModels<ProductListViewModel>()

    var dialogHolder: InfoBottomSheetFragment? = null
    /**
     * The edit and toggle handlers read this on each tap; while it is null, taps on rows do
     * nothing.
     */
    var heaterState: VeranoDashboardData? = null
    /**
     * The handlers call this for the standby and manual-mode messages, so vgSnackbar must already
     * be assigned.
     */
    fun showSnackbar(msg: String) =
        vgSnackbar.showMessage(message = msg)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_verano_scheduler_tab, container, false)

        // Bind the required child views; report the first one that is missing
        var missingId = R.id.iv_info
        val ivInfo = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_info)
        if (ivInfo != null) {
            missingId = R.id.rv_schedule_list
            val rvScheduleList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_schedule_list)
            if (rvScheduleList != null) {
                missingId = R.id.top_border
                val topBorder = ViewBindings.findChildViewById<View>(view, R.id.top_border)
                if (topBorder != null) {
                    missingId = R.id.tvNoSchedule
                    val tvNoSchedule = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNoSchedule)
                    if (tvNoSchedule != null) {
                        missingId = R.id.tv_scheduled_slot
                        val tvScheduledSlot = ViewBindings.findChildViewById<TextView>(view, R.id.tv_scheduled_slot)
                        if (tvScheduledSlot != null) {
                            binding = SelectionBottomSheetBinding(
                                view as ConstraintLayout,
                                ivInfo,
                                rvScheduleList,
                                topBorder,
                                tvNoSchedule,
                                tvScheduledSlot
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors run in the fragment's lifecycleScope and are cancelled when the fragment
        // is destroyed.
        lifecycleScope.launch {
            collectStates(this@VeranoSchedulerTabFragment)
        }

        lifecycleScope.launch {
            SchedulerStatesCollector(this@VeranoSchedulerTabFragment).collect()
        }

        val editScheduleClickListener = ScheduleItemClickHandler(this)
        val statusToggleListener = ScheduleStatusToggleHandler(this)

        // The adapter passes the row position to each callback, and the handlers act on that
        // position.
        veranoSchedulerAdapter.onEditClick = editScheduleClickListener
        veranoSchedulerAdapter.onToggleClick = statusToggleListener

        // The listener is built from this fragment and the code 14.
        binding.container.setOnClickListener(ClickDispatcher(this, 14))

        (binding.recyclerView as RecyclerView).apply {
            // The adapter and layout manager are attached after the callbacks are set.
            adapter = veranoSchedulerAdapter
            layoutManager = linearLayoutManager
        }
    }

    /**
     * true hides the list and shows the empty-state text, and false does the reverse, so only one
     * of them is visible; GONE also removes the hidden view's space.
     */
    fun updateEmptyView(showEmpty: Boolean) {
        binding.recyclerView.visibility = if (showEmpty) View.GONE else View.VISIBLE
        binding.descText.visibility = if (showEmpty) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmField
        val DEFAULT_POSITION: Int = 0
    }
}
