/*
 * Lists a device node's saved schedules and lets the user add or delete them through the dashboard
 * view model it shares with its activity. onCreateView builds the binding by hand. onViewCreated
 * wires the adapter callbacks and state collectors, then reads node_id and the nick name from the
 * arguments. Tapping the primary view opens schedule creation, or shows a notice once eight
 * schedules exist. Deleting asks for confirmation first, then sends a command for the selected
 * slot.
 */
package com.lorriro.smart.view.talvizo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard2.DeleteScheduleDelay
import app.dashboard2.TalviZoDashboardViewModel
import app.databinding.FragmentRetroSwitchSchedulerBinding
import app.dialog.MessageDialog
import app.ble.BleCommand
import app.talvizo.BaseHiltFragment
import app.talvizo.CollectStatesCoroutine2
import app.talvizo.ScheduleDayToggleHandler
import app.talvizo.SchedulerCloseAction
import app.talvizo.SchedulerIndexSetter
import app.talvizo.SchedulerItemClickHandler
import app.talvizo.SchedulerStatesCollector
import app.state.LoadState
import app.ui.adapter.PlugScheduleAdapter
import androidx.viewbinding.ViewBindings
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import talvizo.DashboardData

open class TalviZoSchedulerFragment : BaseHiltFragment(), View.OnClickListener {

    /**
     * Set only in onCreateView; if any required view is missing there, the method throws before
     * this is assigned.
     */
    lateinit var binding: FragmentRetroSwitchSchedulerBinding
    /**
     * Its scheduleData is a comma-separated list, and onClick counts its entries to decide whether
     * another schedule may be added.
     */
    var scheduleItem: DashboardData? = null
    var slotNames: List<String>? = null
    /**
     * Read on delete: the entry at selectedIndex must be non-empty, and its first two characters
     * become the slot in the command.
     */
    var scheduledSlots: List<String>? = null
    lateinit var dayNames: List<String>
    var nickname: String? = null
    var nodeLabel: String? = null
    /**
     * Null only when the fragment has no arguments; a Bundle without node_id yields 0.
     */
    var nodeId: Int? = null
    val scheduleList = ArrayList<String>()
    lateinit var schedulerAdapter: PlugScheduleAdapter
    /**
     * Position of the schedule to delete, used as an index into both scheduledSlots and the
     * adapter's items.
     */
    var selectedIndex: Int? = null
    /**
     * Must be initialized before onClick reaches the limit case or showDeleteConfirmation runs,
     * because both configure and show it.
     */
    lateinit var vgDialog: MessageDialog
    lateinit var dashboardViewModel: TalviZoDashboardViewModel

    /**
     * Scoped to the host activity, so every fragment that uses activityViewModels shares one
     * instance; open so subclasses can supply another.
     */
    open val viewModel: TalviZoDashboardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?

    ): View {
        // The views are looked up in a nested chain, and the binding is built only when all four
        // exist; the root must be a ConstraintLayout or the cast throws.
        val root = inflater.inflate(R.layout.fragment_retro_switch_scheduler, container, false)
        // The id being looked up is reported if its view is missing from the layout
        var missingId = R.id.btn_add
        val addButton = ViewBindings.findChildViewById(root, R.id.btn_add) as Button?
        if (addButton != null) {
            missingId = R.id.rv_created_schedule
            val scheduleRecycler = ViewBindings.findChildViewById(root, R.id.rv_created_schedule) as RecyclerView?
            if (scheduleRecycler != null) {
                missingId = R.id.tvNoSchedule
                val noScheduleText = ViewBindings.findChildViewById(root, R.id.tvNoSchedule) as AppCompatTextView?
                if (noScheduleText != null) {
                    missingId = R.id.tv_scheduled_slot
                    val scheduledSlotText =
                        ViewBindings.findChildViewById(root, R.id.tv_scheduled_slot) as AppCompatTextView?
                    if (scheduledSlotText != null) {
                        binding = FragmentRetroSwitchSchedulerBinding(
                            root as ConstraintLayout,
                            addButton,
                            scheduleRecycler,
                            noScheduleText,
                            scheduledSlotText
                        )
                        return binding.container
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's id, e.g. a
        // layout without tv_scheduled_slot reports that name.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.primaryView.setOnClickListener(this)
        // Initialize timezone in adapter
        initTimezoneInAdapter()

        // Item, edit and switch taps go to handler objects that each receive this fragment.
        schedulerAdapter.onItemClick = SchedulerIndexSetter(fragment = this)

        schedulerAdapter.onEditClick = SchedulerItemClickHandler(fragment = this)

        schedulerAdapter.onSwitchClick = ScheduleDayToggleHandler(fragment = this)

        // The callbacks are set before the adapter is attached to the list.
        with(binding.secondaryView) {
            adapter = schedulerAdapter
            layoutManager = LinearLayoutManager(context)
        }

        // Both launches run in the fragment's lifecycleScope, so they are cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch { CollectStatesCoroutine2(fragment = this@TalviZoSchedulerFragment).collectStates() }

        lifecycleScope.launch { SchedulerStatesCollector(fragment = this@TalviZoSchedulerFragment) }

        nodeId = arguments?.getInt("node_id")

        val nickName = arguments?.getString("retro_switch_nick_name")
        // The title is set only when a nick name was passed, e.g. "kitchen" is shown as "KITCHEN".
        nickName?.let {
            setToolbarTitle(it.uppercase())
        }

        dayNames = arrayOf(
            getString(R.string.mon),
            getString(R.string.tue),
            getString(R.string.wed),
            getString(R.string.thu),
            getString(R.string.fri),
            getString(R.string.sat),
            getString(R.string.sun)
        ).toList()
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.primaryView -> {
                // At most 8 schedules may exist; at the limit a notice is shown instead
                if (scheduleItem?.scheduleData.isNullOrEmpty() || scheduleItem?.scheduleData?.split(
                        ","
                    )?.size != 8
                ) {
                    // Reached when scheduleData is null or empty, or splits into any count other
                    // than 8; e.g. "a,b,c" gives 3, so creation opens.
                    openCreateSchedule()
                } else {
                    // Only exactly eight entries land here; the dialog's positive button runs
                    // SchedulerCloseAction.
                    vgDialog.configure(
                        title = getString(R.string.scheduler),
                        message = getString(R.string.cannot_add_more_than_8_schedules),
                        positiveText = getString(R.string.ok),
                        drawableRes = R.drawable.img_exclamation
                    )
                    vgDialog.onPositive = SchedulerCloseAction(fragment = this)
                    vgDialog.show()
                }
            }
        }
    }

    /**
     * True hides the list and shows actionView, and false does the reverse, so only one of the two
     * is visible.
     */
    fun updateEmptyState(isEmpty: Boolean) {
        binding.secondaryView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        binding.actionView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    fun openCreateSchedule() {
        // Passes nodeId, which may be null, under the same node_id key that onViewCreated reads.
        navigate(R.id.action_talviZoSchedulerFragment_to_talviZoCreateScheduleFragment, bundleOf(
                "node_id" to nodeId
            ))
    }

    open fun showDeleteConfirmation() {
        with(receiver = vgDialog) {
            val dialogTitle = getString(R.string.scheduler)
            val dialogMessage = getString(R.string.delete_schedule_confirmation)
            val positiveText = getString(R.string.yes)
            val negativeText = getString(R.string.no)
            val imageRes = R.drawable.img_question_mark
            
            configure(
                title = dialogTitle,
                message = dialogMessage,
                positiveText = positiveText,
                negativeText = negativeText,
                drawableRes = imageRes
            )

            // Deletion runs from onPositive; onNegative below only dismisses.
            onPositive = {
                vgDialog.dismiss()

                if (selectedIndex != null && selectedIndex!! < scheduledSlots!!.size && scheduledSlots!![selectedIndex!!].isNotEmpty()) {

                    // The guard needs a selection inside scheduledSlots and a non-empty entry;
                    // substring also needs at least two characters. A slot "03" gives "VG004:003".
                    val slotIndex = scheduledSlots!![selectedIndex!!].substring(0, 2)

                    with(receiver = dashboardViewModel) {
                        // The connection status changes before the delete command is sent and
                        // before the two follow-up ids are registered.
                        setConnectionStatus(LoadState.Error)
                        sendCommand(
                            BleCommand(
                                commandId = 2006,
                                command = "VG004:0$slotIndex"
                            )
                        )
                        addSavingDisabledCommand(commandId = 1008)

                        addSavingDisabledCommand(commandId = 1009)

                        // This scope is not tied to the fragment, so the delay keeps running after
                        // the fragment is gone.
                        CoroutineScope(context = Dispatchers.IO).launch(block = DeleteScheduleDelay(dashboardViewModel = this@with))

                        // The row is removed locally only while the schedule state is Refreshing;
                        // otherwise the list is left as it is.
                        if (scheduleStateFlow.value == LoadState.Refreshing) {
                            with(receiver = schedulerAdapter) {
                                items.removeAt(selectedIndex!!)
                                notifyItemRemoved(selectedIndex!!)
                            }
                        }
                        // This check runs even when no row was removed, so an already empty list
                        // also switches to the empty state.
                        if (schedulerAdapter.items.size == 0) updateEmptyState(isEmpty = true)
                    }
                }
            }

            onNegative = {
                vgDialog.dismiss()
            }

            show()
        }
    }

    /**
     * Sets the adapter's time zone text only when deviceInfo and its timeZoneCode are both
     * non-null; otherwise the adapter keeps its current value.
     */
    private fun initTimezoneInAdapter() {
        dashboardViewModel.deviceInfo?.timeZoneCode?.let { timezone ->
            schedulerAdapter.timeZone = getString(R.string.schedule_timezone_value, timezone)
        }
    }
}
