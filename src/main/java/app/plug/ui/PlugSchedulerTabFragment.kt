/*
 * Drives the plug's schedule tab. It builds and checks the layout by hand, wires the adapter's
 * item, edit and switch callbacks, and launches three lifecycle-scoped collectors that push state
 * back into the views. The dashboard view model is resolved from the activity in onCreate, which
 * must happen before onViewCreated reads it. Adding a schedule is gated on the loop timer and on
 * an eight-entry limit counted from plugSchedule's comma-separated scheduleData. Deleting goes
 * through a yes/no dialog that sends a BLE command built from the selected slot name.
 */
package app.plug.ui

import app.dashboard2.DeleteScheduleCoroutine2
import app.model.Info
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.PlugDashboardViewModel
import app.ble.BleCommand
import app.databinding.FragmentPlugSchedulerTabBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.plug.PlugDashboardData
import app.state.LoadState
import app.ui.adapter.PlugScheduleAdapter
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The lateinit members plugSchedulerAdapter, linearLayoutManager, vgDialog, vgSnackbar and
 * infoBottomSheetFragment are not assigned in this class, so they must hold values before
 * onViewCreated or onClick reach them, or access throws.
 */
open class PlugSchedulerTabFragment : HiltBaseFragment(), View.OnClickListener {

    // ==================================================
    // View
    // ==================================================
    lateinit var binding: FragmentPlugSchedulerTabBinding

    /**
     * When this is null, the scheduleData test treats the list as empty and the loop timer test is
     * false, so tapping add goes straight to navigation.
     */
    var plugSchedule: PlugDashboardData? = null

    // ==================================================
    // View Members
    // ==================================================
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var plugSchedulerAdapter: PlugScheduleAdapter
    lateinit var vgDialog: MessageDialog
    lateinit var vgSnackbar: SnackbarDialog

    var lastScheduleData: String? = null
    var lastScheduleDaysData: String? = null
    /**
     * confirmDeleteSchedule uses this index for both slotNames and the adapter's items, so the two
     * lists must line up position for position.
     */
    var selectedIndex: Int? = null
    var scheduleIds: List<String>? = null

    // ==================================================
    // Data Members
    // ==================================================
    var slotNames: List<String>? = null
    /**
     * Filled in onViewCreated with seven localized labels in Monday-to-Sunday order, so index 0 is
     * Monday.
     */
    lateinit var weekDayNames: List<String>

    val scheduleEntries = ArrayList<Any>()
    open lateinit var dashboardViewModel: PlugDashboardViewModel
    /**
     * The delegate is lazy, so the activity-scoped instance is fetched on the first value access;
     * that access needs the fragment to be attached, because requireActivity throws otherwise.
     */
    private val dashboardViewModelDelegate =
        createViewModelLazy(
            PlugDashboardViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras }
        ) { requireActivity().defaultViewModelProviderFactory }

    /**
     * Open so subclasses can supply another instance; by default it comes from the activity's
     * ViewModelStore, so fragments of the same activity share it.
     */
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("getDashboardViewModelFromActivity")
    fun getDashboardViewModel(): PlugDashboardViewModel {
        return dashboardViewModelDelegate.value
    }
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    /**
     * This delegate is activity-scoped like the dashboard one; onClick fills its searchText and
     * productList just before it shows the info sheet.
     */
    private val infoViewModelDelegate =
        createViewModelLazy(
            ProductListViewModel::class,
            { requireActivity().viewModelStore },
            { requireActivity().defaultViewModelCreationExtras }
        ) { requireActivity().defaultViewModelProviderFactory }

    /**
     * @see Fragment.onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Caching the instance here lets onViewCreated and the dialog callbacks read the property
        // directly.
        dashboardViewModel = getDashboardViewModel()
    }


    /**
     * @see Fragment.onCreateView
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each required child is looked up in turn, and id keeps the last one tried so that the
        // failure message can name the missing view.
        val view = inflater.inflate(R.layout.fragment_plug_scheduler_tab, container, false)
        var id = R.id.btn_add
        val btnAdd = ViewBindings.findChildViewById<Button>(view, id)
        if (btnAdd != null) {
            id = R.id.iv_info
            val ivInfo = ViewBindings.findChildViewById<ImageView>(view, id)
            if (ivInfo != null) {
                id = R.id.recycler_view
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (recyclerView != null) {
                    id = R.id.top_border
                    val topBorder = ViewBindings.findChildViewById<View>(view, id)
                    if (topBorder != null) {
                        id = R.id.tv_no_schedule
                        val tvNoSchedule = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (tvNoSchedule != null) {
                            id = R.id.tv_scheduled_slot
                            if (ViewBindings.findChildViewById<AppCompatTextView>(view, id) != null) {
                                val root = view as ConstraintLayout
                                binding = FragmentPlugSchedulerTabBinding(root, btnAdd, ivInfo, recyclerView, topBorder, tvNoSchedule)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // This line is reached when any lookup returns null. For example, if iv_info is absent, id
        // still holds R.id.iv_info, so its resource name appears in the exception.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }


    /**
     * @see Fragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        this.binding.btnAdd.apply {
            setOnClickListener(this@PlugSchedulerTabFragment)
        }
        this.binding.ivInfo.apply {
            setOnClickListener(this@PlugSchedulerTabFragment)
        }

        // The timezone text is set only when deviceInfo and its timeZoneCode are both non-null;
        // otherwise the adapter keeps whatever value it already had.
        val myProduct = dashboardViewModel.deviceInfo
        val timeZoneCode = myProduct?.timeZoneCode
        if (timeZoneCode != null) {
            this.getPlugSchedulerAdapter().apply {
                this.timeZone = getString(R.string.schedule_timezone_value, timeZoneCode)
            }
        }
        this.getPlugSchedulerAdapter().apply {
            onItemClick = SelectedIndexUpdater(this@PlugSchedulerTabFragment)
        }
        this.getPlugSchedulerAdapter().apply {
            onEditClick = ScheduleOpenAction(this@PlugSchedulerTabFragment)
        }
        this.getPlugSchedulerAdapter().apply {
            onSwitchClick = ScheduleToggleAction(this@PlugSchedulerTabFragment)
        }
        this.binding.recyclerView.apply {
            adapter = getPlugSchedulerAdapter()
            layoutManager = linearLayoutManager
        }
        // Each collector runs in its own coroutine in lifecycleScope, so they run independently of
        // one another and are cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            collectStates()
        }
        lifecycleScope.launch {
            SchedulerStatesCollector(this@PlugSchedulerTabFragment).collectStates()
        }
        lifecycleScope.launch {
            DeleteStatusCollector(this@PlugSchedulerTabFragment).collectStatus()
        }

        weekDayNames = listOf(
            getString(R.string.mon),
            getString(R.string.tue),
            getString(R.string.wed),
            getString(R.string.thu),
            getString(R.string.fri),
            getString(R.string.sat),
            getString(R.string.sun)
        )
    }


    // ==================================================
    // View.OnClickListener Implementation
    // ==================================================

    /**
     * @see View.OnClickListener.onClick
     */
    override fun onClick(view: View?) {
        // If scheduleData is null or empty, or has any count other than eight, creation is allowed
        // unless the loop timer is on. Exactly eight entries shows the limit dialog instead.
        if (view == binding.btnAdd) {
            if (plugSchedule?.scheduleData.isNullOrEmpty()) {
                if (plugSchedule?.isLoopTimerOn == true) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.warning_loop_timer_enabled)
                    )
                } else {
                    navigate(R.id.action_fragment_plug_dashboard_to_plugCreateScheduleFragment)
                }
            } else if (plugSchedule?.scheduleData?.split(",")?.size == 8) {

                getVgDialog().configure(
                    title = getString(R.string.scheduler),
                    message = getString(R.string.cannot_add_more_than_8_schedules),
                    positiveText = getString(R.string.ok),
                    drawableRes = R.drawable.img_exclamation
                )
                // Dismissal of this one-button dialog is wired to onPositive.
                getVgDialog().onPositive = DismissDialogAction(this)
                getVgDialog().show()

            } else {
                if (plugSchedule?.isLoopTimerOn == true) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.warning_loop_timer_enabled)
                    )
                } else {
                    navigate(R.id.action_fragment_plug_dashboard_to_plugCreateScheduleFragment)
                }
            }
            // Clearing the listener blocks repeated taps on add; re-enabling is left to
            // DelayedClickEnabler.
            binding.btnAdd.apply {
                setOnClickListener(null)
                // The coroutine belongs to the fragment's lifecycleScope, so the re-enable is
                // dropped if the fragment is destroyed first.
                lifecycleScope.launch {
                    DelayedClickEnabler(this@apply, this@PlugSchedulerTabFragment).enable()
                }
            }
        } else if (view == binding.ivInfo) {
            // The two titles pair by position with the two texts in valuesList; zip builds one
            // Info for each pair, two in all.
            val portsList = listOf(
                getString(R.string.what_it_does),
                getString(R.string.when_to_use)
            )
            val valuesList = ArrayList<String>()

            val title = getString(R.string.scheduler)
            valuesList.add(getString(R.string.info_plug_scheduler))
            valuesList.add(getString(R.string.info_plug_scheduler_use))
            infoViewModelDelegate.value.searchText = title
            infoViewModelDelegate.value.productList.clear()
            infoViewModelDelegate.value.productList.addAll(portsList.zip(valuesList, ::Info))

            infoBottomSheetFragment.show(parentFragmentManager, null)


        }

    }

    /**
     * Throws if plugSchedulerAdapter has not been assigned.
     */
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("requirePlugSchedulerAdapter")
    fun getPlugSchedulerAdapter(): PlugScheduleAdapter {
        return plugSchedulerAdapter
    }

    /**
     * Throws if vgDialog has not been assigned.
     */
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("requireVgDialog")
    fun getVgDialog(): MessageDialog {
        return vgDialog
    }

    // ==================================================
    // Observer Assistants
    // ==================================================

    fun setEmptyState(isEmpty: Boolean) {
        // Exactly one of the list and the no-schedule text is visible at a time.
        this.binding.recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        this.binding.tvNoSchedule.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * Deletion runs from onPositive; onNegative only dismisses.
     */
    open fun confirmDeleteSchedule() {
        getVgDialog().configure(
            title = getString(R.string.scheduler),
            message = getString(R.string.delete_schedule_confirmation),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )
        // This block runs only with a selection whose slot name is non-empty. slotNames must be
        // non-null by then, and a name shorter than two characters makes substring throw.
        getVgDialog().onPositive = {
            getVgDialog().dismiss()
            if (selectedIndex != null && slotNames!![selectedIndex!!].isNotEmpty()) {
                // For example, the slot name "03 Morning" gives "03", so the payload becomes
                // "VG004:003" under command id 2007.
                val actualSlotName = slotNames!![selectedIndex!!].substring(0, 2)
                val deleteScheduleCommand: BleCommand<String>
                dashboardViewModel.setLoadState(LoadState.Error)
                deleteScheduleCommand = BleCommand(2007, "VG004:0" + actualSlotName)
                dashboardViewModel.sendCommand(deleteScheduleCommand)
                dashboardViewModel.addSavingDisabledCommand(1015)
                dashboardViewModel.addSavingDisabledCommand(1016)


                // This scope is not tied to the fragment, so the wait still runs if the
                // fragment is destroyed.
                CoroutineScope(Dispatchers.IO).launch {

                    DeleteScheduleCoroutine2(dashboardViewModel).run()
                }
                // This check runs right after the launch without waiting for the IO coroutine, so
                // the row is removed only if the state already reads Refreshing at this moment.
                if (dashboardViewModel.scheduleStateReadOnly.value == LoadState.Refreshing) {
                    getPlugSchedulerAdapter().apply {
                        // The row is removed at the same selectedIndex used for slotNames, and
                        // only that one position is notified.
                        items.removeAt(selectedIndex!!)
                        notifyItemRemoved(selectedIndex!!)
                    }
                }
                // This check runs even when no row was removed, so an adapter that is already
                // empty also switches to the empty state.
                if (getPlugSchedulerAdapter().items.size == 0){
                    setEmptyState(true)
                }
            }
        }
        getVgDialog().onNegative = {
            getVgDialog().dismiss()
        }
        getVgDialog().show()
    }
}
