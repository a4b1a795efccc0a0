/*
 * Shows a stabilizer's scheduled slots in a list, with an add button and an info icon. onCreate
 * picks the dashboard view model, and onCreateView binds five required child views or throws.
 * onViewCreated wires adapter callbacks to handler objects and starts three collectors on
 * lifecycleScope. Adding checks remote availability and the stored schedule count before it
 * navigates. Deleting asks for confirmation, then sends a BLE command keyed by the selected slot
 * code and updates the list. The adapter, layout manager, dialogs and bottom sheet are lateinit
 * and must be assigned before onViewCreated touches them.
 */
package app.stabilizer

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
import app.model.Info
import androidx.viewbinding.ViewBindings
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.StabilizerDashboardViewModel
import app.dashboard2.StabilizerDeleteScheduleCoroutine
import app.databinding.InfoRowBinding2
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.state.LoadState
import app.ble.BleCommand
import app.ui.adapter.ScheduledSlotAdapter
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import stabilizer2.StabilizerDashboardData

/**
 * Scheduler fragment for Stabilizer AC.
 *
 * Displays scheduled timer slots and allows add, edit, delete, and enable/disable operations.
 */
open class StabilizerSchedulerFragment : HiltBaseFragment4(), View.OnClickListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Activity-scoped dashboard view model; copied into [dashboardViewModel] in [onCreate].
     */
    private val sharedDashboardViewModel: StabilizerDashboardViewModel by activityViewModels()

    /** The demo tab overrides it with its own view model. */
    open fun getDashboardViewModel(): StabilizerDashboardViewModel = sharedDashboardViewModel

    /**
     * Renames the JVM getter so it does not clash with the open getDashboardViewModel() function,
     * which has the same JVM signature.
     */
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: StabilizerDashboardViewModel

    /**
     * Product-list view model used by the shared info bottom sheet.
     */
    private val schedulerViewModel: ProductListViewModel by activityViewModels()

    val cachedItems: ArrayList<Any> = ArrayList()
    lateinit var vgDialog: MessageDialog
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var stabilizerSchedulerAdapter: ScheduledSlotAdapter
    lateinit var binding: InfoRowBinding2

    /**
     * Read for its comma-separated scheduleSetting and its remoteControl code; while null, the add
     * path sees no schedules and isRemoteAvailable returns true.
     */
    var stabilizerData: StabilizerDashboardData? = null
    lateinit var slotNames: List<String>
    /**
     * Indexed by selectedIndex when deleting; the first two characters of an entry form the slot
     * id.
     */
    var slotCodes: List<String>? = null
    var selectedIndex: Int? = null
        internal set
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    lateinit var vgSnackbar: SnackbarDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here rather than at declaration, so a subclass override of
        // getDashboardViewModel takes effect before any view code uses it.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_stabilizer_scheduler_tab, container, false)

        // id always holds the last view looked up, so a failed lookup leaves it naming the missing
        // view for the exception below.
        var id = R.id.btn_add
        val divider = ViewBindings.findChildViewById<Button>(view, id)
        if (divider != null) {
            id = R.id.iv_info
            val iconView = ViewBindings.findChildViewById<ImageView>(view, id)
            if (iconView != null) {
                id = R.id.rv_created_schedule
                val separator = ViewBindings.findChildViewById<RecyclerView>(view, id)
                if (separator != null) {
                    id = R.id.tvNoSchedule
                    val titleText = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                    if (titleText != null) {
                        id = R.id.tv_scheduled_slot
                        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, id)
                        if (title != null) {
                            // Mapping: btn_add becomes divider, iv_info becomes iconView,
                            // rv_created_schedule becomes separator, tvNoSchedule becomes
                            // titleText, and tv_scheduled_slot becomes title.
                            binding = InfoRowBinding2(
                                view as ConstraintLayout,
                                divider,
                                iconView,
                                separator,
                                titleText,
                                title,
                                1
                            )

                            return binding.layout
                        }
                    }
                }
            }
        }
        // For example, if tvNoSchedule is absent, id stays R.id.tvNoSchedule and the message names
        // that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.divider.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)

        // gmtOffset is set only when both deviceInfo and timeZoneCode are non-null; otherwise the
        // adapter keeps its current value.
        dashboardViewModel.deviceInfo
            ?.timeZoneCode
            ?.let { tz ->
                stabilizerSchedulerAdapter.gmtOffset =
                    getString(R.string.schedule_timezone_value, tz)
            }

        stabilizerSchedulerAdapter.onToggleClick =
            ScheduleItemClickHandler(this)

        stabilizerSchedulerAdapter.onEditClick =
            IntegerUpdateHandler(this)

        stabilizerSchedulerAdapter.onDeleteClick =
            StatusToggleHandler(this)

        (binding.separator as RecyclerView).apply {
            adapter = stabilizerSchedulerAdapter
            layoutManager = linearLayoutManager
        }

        // Three independent collectors run on the fragment's lifecycleScope and are cancelled when
        // that lifecycle is destroyed.
        lifecycleScope.launch {
            collectStates()
        }
        lifecycleScope.launch {
            collectSchedules()
        }
        lifecycleScope.launch {
            SchedulerStatesCollector(this@StabilizerSchedulerFragment).collectStates()
        }
    }

    override fun onClick(v: View?) {
        when {
            v == binding.divider -> {
                // Adding a schedule needs a registered remote where one is expected.
                if (!isRemoteAvailable()) {
                    vgSnackbar.showMessage(message = getString(R.string.custom_remote_error))
                } else {
                    val schedules = stabilizerData?.scheduleSetting
                    // An empty or null setting gives null; for example, "a,b,c" splits into 3
                    // entries and leads to navigation.
                    val size = if (schedules.isNullOrEmpty()) null else schedules.split(",").size

                    if (size == null || size == 0) {
                        navigate(R.id.action_fragment_stabilizer_dashboard_to_createScheduleFragment)
                    } else if (size == 8) {
                        vgDialog.configure(
                            title = getString(R.string.scheduler),
                            message = getString(R.string.cannot_add_more_than_8_schedules),
                            positiveText = getString(R.string.ok),
                            drawableRes = R.drawable.img_exclamation
                        )
                        vgDialog.onPositive = DismissInfoSheetAction(this)
                        vgDialog.show()
                    } else {
                        navigate(R.id.action_fragment_stabilizer_dashboard_to_createScheduleFragment)
                    }
                }

                // Runs after every tap on add, including the snackbar branch: the listener is
                // cleared at once to block repeat taps, and DisableButtonJob receives the button
                // and this fragment.
                val button = binding.divider
                button.setOnClickListener(null)
                lifecycleScope.launch {
                    DisableButtonJob(button as Button, this@StabilizerSchedulerFragment).run()
                }
            }

            v == binding.iconView -> {
                val items = listOf(
                    getString(R.string.what_it_does),
                    getString(R.string.when_to_use)
                )

                val description = listOf(
                    getString(R.string.info_stabilizer_scheduler),
                    getString(R.string.info_stabilizer_scheduler_use)
                )

                val title = getString(R.string.scheduler)

                // Pairs each heading with its description, giving two Info rows.
                val infoItems: List<Info> =
                    items.zip(description) { first, second ->

                        Info(first, second)

                    }

                // The info sheet reads its title and rows from the shared activity view model, so
                // the list is cleared before addAll replaces its earlier content.
                schedulerViewModel.searchText = title
                schedulerViewModel.productList.clear()
                schedulerViewModel.productList.addAll(infoItems)
                infoBottomSheetFragment.show(parentFragmentManager, null)
            }
        }
    }

    /**
     * Resolves whether a schedule may be added.
     *
     * When [StabilizerDashboardViewModel.hasNonTxTariff] holds and a remote code is stored,
     * the part after its ':' must contain at least one remote entry.
     */
    fun isRemoteAvailable(): Boolean {
        // The result is false only when a remote is needed, a non-blank code is stored, and
        // parsing leaves no entries; every other case returns true.
        val needsRemote = dashboardViewModel.hasNonTxTariff()

        if (needsRemote) {
            val rawRemoteCode = stabilizerData?.remoteControl

            if (!rawRemoteCode.isNullOrBlank()) {
                // Keeps the text after the first ':', or the whole string when there is no ':'.
                // For example, "AB:1,2" becomes "1,2" and "1,2" stays "1,2".
                val normalizedRemoteCode =
                    rawRemoteCode.substringAfter(":", rawRemoteCode)

                val remoteCodes =
                    StabilizerDashboardViewModel.parseCommaList(normalizedRemoteCode)

                return remoteCodes.isNotEmpty()
            }
        }

        return true
    }

    /**
     * Toggles list-vs-empty-state visibility.
     */
    fun updateEmptyState(hasItems: Boolean) {
        // Passing true hides the RecyclerView and shows the tvNoSchedule text; the delete path
        // passes true once the adapter is empty.
        binding.separator.isVisible = !hasItems
        binding.titleText.isVisible = hasItems
    }

    /**
     * Shows the delete confirmation dialog and dispatches the delete command for the
     * currently selected slot when confirmed.
     */
    open fun showDeleteConfirmation() {
        // "Yes" sits on the negative button and "No" on the positive one, so onNegative carries
        // the delete.
        vgDialog.configure(
            title = getString(R.string.scheduler),
            message = getString(R.string.delete_schedule_confirmation),
            negativeText = getString(R.string.yes),
            positiveText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )

        vgDialog.onNegative = {
            vgDialog.dismiss()

            val idx = selectedIndex
            if (idx != null) {
                // slotCodes must be non-null whenever selectedIndex is set, or the !! throws.
                val code = slotCodes!![idx]

                if (code.isNotEmpty()) {
                    // The slot id is the first two characters of the stored slot code.
                    val key = code.substring(0, 2)
                    // For example, code "0312" gives key "03", index "003" and payload
                    // "VG004:003".
                    val index = "0$key"

                    // Runs in this order: page state set, delete command sent, then 1117 and 1116
                    // registered through addSavingDisabledCommand.
                    dashboardViewModel.setPageState(LoadState.Error)
                    dashboardViewModel.sendCommand(
                        BleCommand(
                            2008,
                            "VG004:$index"
                        )
                    )
                    dashboardViewModel.addSavingDisabledCommand(1117)
                    dashboardViewModel.addSavingDisabledCommand(1116)

                    // Launched in a standalone IO scope, so this job is not cancelled with the
                    // fragment.
                    CoroutineScope(Dispatchers.IO).launch {
                        StabilizerDeleteScheduleCoroutine(dashboardViewModel).run()
                    }

                    // The row is removed locally only if pageState reads Refreshing at this
                    // instant, right after the coroutine above is launched.
                    if (dashboardViewModel.pageState.value == LoadState.Refreshing) {
                        stabilizerSchedulerAdapter.items.removeAt(idx)
                        stabilizerSchedulerAdapter.notifyItemRemoved(idx)
                    }

                    // When the adapter holds no rows, the view switches to the empty-schedule
                    // text.
                    if (stabilizerSchedulerAdapter.items.size == 0) {
                        updateEmptyState(hasItems = true)
                    }
                }
            }
        }

        // "No" only closes the dialog and sends nothing.
        vgDialog.onPositive = { vgDialog.dismiss() }
        vgDialog.show()
    }
}
