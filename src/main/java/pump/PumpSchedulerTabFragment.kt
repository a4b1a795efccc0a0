/*
 * Shows the scheduler tab of a pump dashboard: it binds an add button, an info icon and a list of
 * schedule slots, hands the slot adapter's edit, delete and switch callbacks to handler objects,
 * and starts three state-collecting coroutines on the lifecycle scope. The add button opens the
 * create-schedule screen unless the comma-separated schedule list holds 8 entries. The info icon
 * loads two title/description pairs into the shared list view model and shows a bottom sheet.
 * Deleting goes through a confirmation dialog that sends a BLE command built from the selected
 * pending entry. schedulerAdapter, linearLayoutManager, vgDialog and infoBottomSheetFragment are
 * lateinit, so they must be assigned before onViewCreated or onClick reads them.
 */
package pump

import app.model.Info
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.BleCommand
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.DeleteScheduleCoroutine
import app.dashboard2.PumpDashboardViewModel
import app.databinding.FragmentPumpSchedulerTabBinding
import app.dialog.MessageDialog
import app.info.InfoItemAdder
import app.pump.PumpDashboardData
import app.state.LoadState
import app.ui.adapter.ScheduleSlotAdapter
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class PumpSchedulerTabFragment : PumpStatusTabFragmentBase(), View.OnClickListener {

    val selectedDays = arrayListOf<String>()
    private lateinit var binding: FragmentPumpSchedulerTabBinding
    /**
     * Index into both pendingSchedules and the adapter's slots that the delete confirmation acts
     * on; while it is null, confirming deletes nothing.
     */
    var selectedIndex: Int? = null
    lateinit var schedulerAdapter: ScheduleSlotAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var vgDialog: MessageDialog
    // The getter's JVM name apart from the open getDashboardViewModel() (platform declaration clash).
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: PumpDashboardViewModel
    var scheduleInfo: PumpDashboardData? = null
    /**
     * The first two characters of an entry form the id sent in the delete command.
     */
    var pendingSchedules: MutableList<String> = arrayListOf()
    /**
     * Time of the last accepted add click, starting at 0 so the first click always passes the
     * CLICK_INTERVAL check.
     */
    private var lastClickTime: Long = 0
    private val CLICK_INTERVAL = 2000
    var scheduleSlots: MutableList<String> = arrayListOf()
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    /**
     * Only read through getDashboardViewModel, so a subclass can supply a different view model by
     * overriding that method.
     */
    private val dashboardViewModelDelegate: PumpDashboardViewModel by activityViewModels()

    private val infoViewModel: ProductListViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached once here, so whatever an override of getDashboardViewModel returns is what every
        // later use of the field sees.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in turn, and id always holds the one being looked up,
        // so a failure stops at the first missing view.
        val view = inflater.inflate(R.layout.fragment_pump_scheduler_tab, container, false)
        // The id of the view being looked up, reported if it is missing
        var id = R.id.btn_add
        val btnAdd = ViewBindings.findChildViewById<Button>(view, id)
        if (btnAdd != null) {
            id = R.id.iv_info
            val ivInfo = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivInfo != null) {
                id = R.id.rv_created_schedule
                val rvCreatedSchedule = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (rvCreatedSchedule != null) {
                    id = R.id.tvNoSchedule
                    val tvNoSchedule = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (tvNoSchedule != null) {
                        id = R.id.tv_scheduled_slot
                        val tvScheduledSlot = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvScheduledSlot != null) {
                            binding = FragmentPumpSchedulerTabBinding(
                                view as ConstraintLayout, btnAdd, ivInfo, rvCreatedSchedule,
                                tvNoSchedule, tvScheduledSlot, 0
                            )
                            return binding.root
                        }
                    }
                }
            }
        }
        // For example, if tvNoSchedule is absent, id is still R.id.tvNoSchedule and its resource
        // name goes into the exception message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnAdd.setOnClickListener(this)
        binding.ivInfo.setOnClickListener(this)
        // The adapter's timezone text is set only when both deviceInfo and its timeZoneCode are
        // non-null; otherwise the adapter keeps its current value.
        dashboardViewModel.deviceInfo?.timeZoneCode?.let {
            getSchedulerAdapter().timeZone = this.getString(R.string.schedule_timezone_value, it)
        }
        // Each handler is given this fragment, so it can reach its fields such as selectedIndex
        // and the adapter.
        getSchedulerAdapter().onEditClick = ScheduleItemClickHandler(this)
        getSchedulerAdapter().onDeleteClick = DeleteScheduleClickHandler(this)
        getSchedulerAdapter().onSwitchClick = SchedulerSwitchHandler(this)
        binding.rvCreatedSchedule.apply {
            adapter = getSchedulerAdapter()
            layoutManager = linearLayoutManager
        }
        // The three collectors run side by side, and all are cancelled together with the view's
        // lifecycle scope.
        lifecycleScope.launch { CollectSchedulerStatesCoroutine(this@PumpSchedulerTabFragment).collectStates() }
        lifecycleScope.launch { CollectStatesCoroutine2(this@PumpSchedulerTabFragment).collectStates() }
        lifecycleScope.launch { PumpSchedulerStatesCollector(this@PumpSchedulerTabFragment).collectStates() }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    open fun getDashboardViewModel(): PumpDashboardViewModel = dashboardViewModelDelegate
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("requireSchedulerAdapter")
    fun getSchedulerAdapter() = schedulerAdapter
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("requireVgDialog")
    fun getVgDialog() = vgDialog

    /**
     * Exactly one of the list and the empty-state text is visible at a time.
     */
    fun setEmptyState(isEmpty: Boolean) {
        binding.rvCreatedSchedule.isVisible = !isEmpty
        binding.tvNoSchedule.isVisible = isEmpty
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.btnAdd -> {
                val currentTime = System.currentTimeMillis()
                // Debounce: with an accepted click at t=1000 ms, a click at 2500 ms is ignored
                // (1500 < 2000) and one at 3000 ms is accepted. Ignored clicks do not move
                // lastClickTime.
                if (currentTime - lastClickTime < CLICK_INTERVAL) {
                    return
                }
                lastClickTime = currentTime
                val scheduleListData = scheduleInfo?.scheduleListData
                // A null or empty list skips the count and goes straight to the create screen.
                if (!scheduleListData.isNullOrEmpty()) {
                    // Counts entries by splitting on commas, so "a,b,c" gives 3; only a count of
                    // exactly 8 shows the warning, and any other count navigates.
                    val scheduleCount = scheduleListData.split(",").size
                    if (scheduleCount == 8) {
                        getVgDialog().let {
                            it.configure(
                                title = resources.getString(R.string.scheduler),
                                message = resources.getString(R.string.cannot_add_more_than_8_schedules),
                                positiveText = resources.getString(R.string.ok),
                                drawableRes = R.drawable.img_warning_alert
                            )
                            // The warning only informs; OK just closes the dialog.
                            it.onPositive = {
                                it.dismiss()
                            }
                            it.show()
                        }
                    } else {
                        navigate(
                            R.id.action_fragment_pump_dashboard_to_pumpCreateScheduleFragment
                        )
                    }
                } else {
                    navigate(
                        R.id.action_fragment_pump_dashboard_to_pumpCreateScheduleFragment
                    )
                }
            }

            binding.ivInfo -> {
                val whatItDoes = requireContext().getString(R.string.what_it_does)
                val whenToUse = requireContext().getString(R.string.when_to_use)
                // zip pairs titles and descriptions by position; both lists have two entries, so
                // two info items are built.
                val titles = listOf(whatItDoes, whenToUse)
                val desc = ArrayList<String>()
                desc.add(requireContext().getString(R.string.info_scheduler_pump))
                desc.add(requireContext().getString(R.string.info_scheduler_pump_use))
                val heading = this.getString(R.string.scheduler)
                infoViewModel
                    .let {
                        it.searchText = heading
                        // Cleared first so the sheet shows only these scheduler items and none
                        // left from an earlier fill of the shared view model.
                        it.productList.clear()
                        val items = arrayListOf<Info>()
                        titles.zip(desc).forEach { (title, subtitle) ->
                            InfoItemAdder.addItem(title, subtitle, items)
                        }
                        it.productList.addAll(items)
                    }
                infoBottomSheetFragment.show(parentFragmentManager, null)
            }
        }
    }

    /**
     * Reuses the same vgDialog as the add warning, replacing its texts and callbacks each time it
     * is shown.
     */
    open fun showDeleteConfirmation() {
        getVgDialog().let {
            it.configure(
                title = resources.getString(R.string.scheduler),
                message = resources.getString(R.string.delete_schedule_confirmation),
                positiveText = resources.getString(R.string.yes),
                negativeText = resources.getString(R.string.no),
                drawableRes = R.drawable.img_question_mark
            )
            // The deletion runs in onPositive, and onNegative only dismisses. Nothing is sent when
            // selectedIndex is null or the pending entry is empty.
            it.onPositive = {
                it.dismiss()
                selectedIndex?.let { index ->
                    if (pendingSchedules[index].isNotEmpty()) {
                        // For example, an entry beginning "03" gives "003", which is sent as
                        // "VG004:003" with command code 1016.
                        val scheduledTime =
                            "0" + pendingSchedules[index].substring(0, 2)
                        dashboardViewModel.apply {
                            // The status is set to Error before the command goes out; the local
                            // removal below depends on what the status reads afterwards.
                            setConnectionStatus(LoadState.Error)
                            sendCommand(BleCommand(1016, "VG004:$scheduledTime"))
                            addSavingDisabledCommand(1016)
                            addSavingDisabledCommand(1015)
                            // This scope is not tied to the fragment's lifecycle, so the coroutine
                            // keeps running if the fragment is destroyed.
                            CoroutineScope(Dispatchers.IO).launch {
                                DeleteScheduleCoroutine(dashboardViewModel).run()
                            }
                            // launch does not wait, so this check reads the status right after the
                            // coroutine is started, not after DeleteScheduleCoroutine finishes.
                            if (connectionStatusFlow.value == LoadState.Refreshing) {
                                // The slot is removed from the adapter and the RecyclerView is
                                // notified; pendingSchedules keeps its entry here.
                                schedulerAdapter.slots.removeAt(index)
                                schedulerAdapter.notifyItemRemoved(index)
                            }
                            // Checked even when nothing was removed, so an already empty adapter
                            // also switches to the empty state.
                            if (schedulerAdapter.slots.size == 0) {
                                setEmptyState(true)
                            }
                        }
                    }
                }
            }
            it.onNegative = {
                it.dismiss()
            }
            it.show()
        }
    }
}
