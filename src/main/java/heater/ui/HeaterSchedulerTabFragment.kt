/*
 * Shows a heater's schedule list and handles adding, explaining and deleting schedules.
 * onCreateView builds the binding from the required child views, and onViewCreated wires the click
 * handlers, the adapter callbacks and three state collectors. onClick either opens schedule
 * creation or fills the shared ProductListViewModel and shows the info sheet. Deleting needs
 * selectedIndex and scheduleSlots to be set first, and irisSchedulerAdapter, vgDialog and
 * infoBottomSheetFragment must be assigned before they are read.
 */
package heater.ui

import app.base.BaseFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.SocketCommand
import app.dashboard.IrisDashboardData
import app.dashboard.sheets.InfoBottomSheetFragment
import app.databinding.SettingsItemBinding
import app.dialog.MessageDialog
import app.info.InfoItemAdder
import app.state.LoadState
import app.ui.adapter.HeaterScheduleAdapter
import app.model.Info
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class HeaterSchedulerTabFragment : HiltFragmentBase2(), View.OnClickListener {

    companion object {
        const val ZERO_FLAG = 0
    }

    lateinit var binding: SettingsItemBinding
    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same instance.
     */
    open val heaterDashboardViewModel: HeaterDashboardViewModel by activityViewModels()
    lateinit var dashboardViewModel: HeaterDashboardViewModel
    lateinit var irisSchedulerAdapter: HeaterScheduleAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Its scheduleSetting is read as a comma-separated list of schedules; null or empty means none
     * yet.
     */
    var heaterSchedule: IrisDashboardData? = null

    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    lateinit var vgDialog: MessageDialog


    var lastClickTime: Long = 0
    /**
     * Clicks on the add arrow that come closer than this many milliseconds after the last accepted
     * click are ignored; because lastClickTime starts at 0, the first click always passes.
     */
    val clickDebounceMillis = 2000


    /**
     * Position used by the delete dialog both in scheduleSlots and in the adapter's items; while
     * it is null, confirming a delete sends nothing.
     */
    var selectedIndex: Int? = null

    var selectedTimeText: String? = null
    var timezoneText: String? = null
    /**
     * The first two characters of each slot are sent as the day in the delete command.
     */
    var scheduleSlots: List<String>? = null
    private val productListViewModel: ProductListViewModel by activityViewModels()
    var dayNames: List<String>? = null

    val entries = ArrayList<Any?>()
    var pendingLabels: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = heaterDashboardViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_heater_scheduler_tab,
            container,
            false
        )
        // Tracks the id of the view being looked up so a missing one can be reported.
        var missingId = R.id.btn_add
        // The lookups are nested so the first missing view stops the chain and missingId names it;
        // for example, if iv_info is absent, the exception reports that id's resource name.
        val addButton = ViewBindings.findChildViewById<Button>(view, R.id.btn_add)
        if (addButton != null) {
            missingId = R.id.iv_info
            val infoIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_info)
            if (infoIcon != null) {
                missingId = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                if (recyclerView != null) {
                    missingId = R.id.top_border
                    val topBorder = ViewBindings.findChildViewById<View>(view, R.id.top_border)
                    if (topBorder != null) {
                        missingId = R.id.tvNoSchedule
                        val noScheduleText =
                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvNoSchedule)
                        if (noScheduleText != null) {
                            missingId = R.id.tv_scheduled_slot
                            val scheduledSlotText =
                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_scheduled_slot)
                            if (scheduledSlotText != null) {
                                // The inflated root must be a ConstraintLayout, or this cast
                                // throws ClassCastException.
                                binding = SettingsItemBinding(
                                    view as ConstraintLayout,
                                    addButton,
                                    infoIcon,
                                    recyclerView,
                                    topBorder,
                                    noScheduleText,
                                    scheduledSlotText
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        binding.arrowView.setOnClickListener(this@HeaterSchedulerTabFragment)
        binding.iconView.setOnClickListener(this@HeaterSchedulerTabFragment)
        // The adapter's offset label is set only when the device info and its time zone code are
        // both present.
        dashboardViewModel.deviceInfo?.timeZoneCode?.let {
            irisSchedulerAdapter.gmtOffset =
                getString(R.string.schedule_timezone_value, it)
        }

        irisSchedulerAdapter.onSlotClick = ScheduleEditNavigator(this)
        irisSchedulerAdapter.onDeleteClick = HeaterSchedulerTabIndexHandler(this)
        irisSchedulerAdapter.onToggleClick = ScheduleDayToggleHandler(this)
        // One for each view: a layout manager serves one list.
        linearLayoutManager = LinearLayoutManager(requireContext())
        (binding.divider as RecyclerView).run {
            adapter = irisSchedulerAdapter; layoutManager = linearLayoutManager
        }

        // Each collector runs in the view's lifecycleScope, so it lasts until the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            SchedulerStateCollectorCoroutine(this@HeaterSchedulerTabFragment).collectState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectState()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            HeaterSchedulerTabStateCollector()
        }
        // Ordered Monday to Sunday, so index 0 is Monday.
        dayNames = listOf(
            getString(R.string.mon),
            getString(R.string.tue),
            getString(R.string.wed),
            getString(R.string.thu),
            getString(R.string.fri),
            getString(R.string.sat),
            getString(R.string.sun)
        )
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.arrowView -> {
                val currentTime = System.currentTimeMillis()
                // Example: an accepted click at 10000 ms blocks one at 11500 ms (a gap of 1500)
                // but allows one at 12100 ms.
                if (currentTime - lastClickTime < clickDebounceMillis) return

                lastClickTime = currentTime
                if (heaterSchedule?.scheduleSetting.isNullOrEmpty()) {
                    navigate(R.id.action_fragment_heater_dashboard_to_heaterCreateScheduleFragment)
                } else if (heaterSchedule?.scheduleSetting?.split(",")?.size == 8) {

                    vgDialog.configure(
                        getString(R.string.scheduler),
                        getString(R.string.cannot_add_more_than_8_schedules),
                        getString(R.string.ok),
                        null,
                        R.drawable.img_exclamation
                    )
                    vgDialog.onPositive = { vgDialog.dismiss() }
                    vgDialog.show()

                } else {
                    navigate(R.id.action_fragment_heater_dashboard_to_heaterCreateScheduleFragment)
                }
            }

            binding.iconView -> {
                // Headings and texts are paired by position, so both lists must stay in the same
                // order.
                val msgKeys = listOf(R.string.what_it_does, R.string.when_to_use)
                val msgValues = arrayOf(
                    R.string.info_heater_scheduler,
                    R.string.info_heater_scheduler_use
                )
                val keys = msgKeys.map { getString(it) }
                val values = msgValues.map { getString(it) }
                val title = getString(R.string.scheduler)

                // The list is cleared before it is filled, so entries from an earlier open are not
                // repeated.
                productListViewModel.searchText = title
                productListViewModel.productList
                    .clear()
                // Pairs each heading with its text, stopping at the shorter list.
                val infoItems = ArrayList<Info>(minOf(keys.size, values.size))
                val keyIterator = keys.iterator()
                val valueIterator = values.iterator()
                while (keyIterator.hasNext() && valueIterator.hasNext()) {
                    InfoItemAdder.addItem(keyIterator.next(), valueIterator.next(), infoItems)
                }
                productListViewModel.productList
                    .addAll(infoItems)
                infoBottomSheetFragment.show(parentFragmentManager, null)
            }
        }
    }

    /**
     * true hides the list and shows descView; false does the reverse.
     */
    fun updateEmptyView(isEmpty: Boolean) {
        binding.divider.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.descView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Needs selectedIndex and scheduleSlots to be set; if scheduleSlots is null while an index is
     * set, the !! below throws.
     */
    open fun showDeleteConfirmation() {
        vgDialog.configure(
            getString(R.string.scheduler),
            getString(R.string.delete_schedule_confirmation),
            getString(R.string.yes),
            getString(R.string.no),
            R.drawable.img_question_mark
        )
        vgDialog.onPositive = {
            vgDialog.dismiss()
            val index = selectedIndex
            if (index != null && scheduleSlots!![index].isNotEmpty()) {
                // Example: the slot "12ab" gives the day "12", the command "012" and the payload
                // text "VG004:012"; a one-character slot makes substring throw.
                val day = scheduleSlots!![index].substring(0, 2)
                val command = "0$day"
                val viewModel = dashboardViewModel
                // The command state is set to Error before sending; the check below reads
                // commandSourceFlow, not this state.
                viewModel.setCommandState(LoadState.Error)
                // The same text is sent both plain and encrypted from its UTF-8 bytes.
                viewModel.sendCommands(
                    SocketCommand(
                        2007,
                        "VG004:$command",
                        nousCommand = viewModel.encryptPayload("VG004:$command".toByteArray(Charsets.UTF_8))
                    )
                )
                viewModel.addSavingDisabledCommand(1013)
                viewModel.addSavingDisabledCommand(1014)

                // This scope is not tied to the fragment's lifecycle, so the job keeps running
                // after the view is destroyed.
                CoroutineScope(Dispatchers.IO).launch {
                    DeleteScheduleJob(viewModel).run()
                }
                // Read right after the job is launched, without waiting for it; the row is removed
                // only if the state is Refreshing at that moment.
                if (dashboardViewModel.commandSourceFlow.value == LoadState.Refreshing) {
                    // Assumes the adapter's items line up with scheduleSlots, since the same index
                    // is used for both.
                    irisSchedulerAdapter.items.removeAt(index)
                    irisSchedulerAdapter.notifyItemRemoved(index)
                }
                if (irisSchedulerAdapter.items.size == 0) {
                    updateEmptyView(true)
                }
            }
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

}
