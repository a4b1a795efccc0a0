/*
 * Lists a device's schedules and lets the user add, edit, toggle or delete them. onCreate picks
 * the view model through an overridable getter, which must happen before onViewCreated reads
 * dashboardViewModel. onViewCreated then wires the adapter callbacks and launches three collectors
 * in the fragment's lifecycleScope. The add button checks the stored schedule count before
 * navigating. Deleting goes through a confirmation dialog that sends a command built from the
 * selected slot's time.
 */
package app.fan.bldc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ble.BleCommand
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.BldcFanDeleteScheduleCoroutine
import app.databinding.FragmentBldcSchedulerBinding
import app.base.navigate
import app.model.mode.BldcDashboardData
import app.state.LoadState
import app.ui.adapter.ScheduleSlotAdapter2
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class BldcSchedulerFragment : HiltSubFragmentBase(), View.OnClickListener {

    /** The view model this tab works on: the activity-scoped one; the demo tabs override it. */
    open fun getDashboardViewModel(): BldcFanDashboardViewModel = fanViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subclasses override getDashboardViewModel, so the chosen model is fixed once here and
        // every later step uses this field.
        dashboardViewModel = getDashboardViewModel()
    }

    val fanViewModel: BldcFanDashboardViewModel by activityViewModels()
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the open
     * getDashboardViewModel() function.
     */
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: BldcFanDashboardViewModel
    lateinit var binding: FragmentBldcSchedulerBinding
    @Inject
    lateinit var bldcSchedulerAdapter: ScheduleSlotAdapter2
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * onClick reads scheduleSetting from here to count existing schedules.
     */
    var dashboardData: BldcDashboardData? = null
    /**
     * The delete confirmation uses this as an index into scheduleTimes and the adapter items; when
     * it is null, confirming does nothing.
     */
    var selectedIndex: Int? = null
    var scheduleItems: List<String>? = null
    var scheduleTimes: List<String>? = null
    val scheduleSlots = ArrayList<Any>()
    val daysString = ArrayList<String>()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentBldcSchedulerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnAdd.setOnClickListener(this)
        binding.ivInfo.setOnClickListener(this)
        // gmtOffset is set only when the device reports a time zone code; otherwise the adapter
        // keeps its own value.
        dashboardViewModel.deviceInfo?.timeZoneCode?.let { timeZone ->
            bldcSchedulerAdapter.gmtOffset = getString(R.string.schedule_timezone_value, timeZone)
        }

        // The edit, delete and switch callbacks are each given a handler built around this
        // fragment.
        bldcSchedulerAdapter.onEditClick = SchedulerItemClickHandler(this)
        bldcSchedulerAdapter.onDeleteClick = selectedIndexChangedHandler()
        bldcSchedulerAdapter.onSwitchChange = SchedulerSwitchHandler(this)
        binding.rvCreatedSchedule.apply {
            adapter = bldcSchedulerAdapter
            layoutManager = linearLayoutManager
        }
        // These three jobs run in lifecycleScope, so they live until the fragment is destroyed,
        // not just its view.
        lifecycleScope.launch {
            CollectStateCoroutine2(this@BldcSchedulerFragment)()
        }

        lifecycleScope.launch {
            SchedulerCollectStateJob(this@BldcSchedulerFragment).run()
        }

        lifecycleScope.launch {
            SchedulerDeviceStateJob(this@BldcSchedulerFragment).run()
        }
        // deviceInfo must be non-null by now or this throws. The border is hidden only when
        // productName contains "GLADO"; a null productName keeps it shown.
        binding.topBorder.isVisible =
            !(dashboardViewModel.deviceInfo!!.productName?.contains("GLADO") == true)
    }

    override fun onClick(v: View?) {
        when (v) {
            binding.btnAdd -> {
                // Ignore repeated taps inside the debounce interval
                val currentTime = System.currentTimeMillis()
                val elapsedTime = currentTime - lastActionTime

                // A tap counts only when debounceMillis has passed since the last accepted tap,
                // and only accepted taps move lastActionTime.
                if (elapsedTime >= debounceMillis) {
                    lastActionTime = currentTime
                    val scheduleListData = dashboardData?.scheduleSetting
                    if (!scheduleListData.isNullOrEmpty()) {
                        // scheduleSetting is comma-separated: "a,b" splits into 2 entries and
                        // leads to navigation, while exactly 8 entries opens the limit dialog. A
                        // null or empty setting also navigates.
                        val scheduleList = scheduleListData.split(",")
                        if (scheduleList.size == 8) {
                            showMaxSchedulesDialog()
                        } else {
                            navigate(R.id.action_fragment_bldc_dashboard_to_bldcCreateScheduleFragment)
                        }
                    } else {
                        navigate(R.id.action_fragment_bldc_dashboard_to_bldcCreateScheduleFragment)
                    }
                }
            }

            binding.ivInfo -> {
                showInfoSheet(
                    getString(R.string.info_fan_scheduler),
                    getString(R.string.info_fan_scheduler_use)
                )
            }
        }
    }

    fun setEmptyStateVisible(isEmpty: Boolean) {
        binding.rvCreatedSchedule.isVisible = !isEmpty
        binding.tvNoSchedule.isVisible = isEmpty
    }

    /**
     * Open so subclasses can replace the confirmation flow.
     */
    open fun showDeleteConfirmation() {
        val dialogContent = vgDialog
        dialogContent.configure(
            title = getString(R.string.scheduler),
            message = getString(R.string.delete_schedule_confirmation),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )
        // Deletion is wired to onPositive; onNegative only closes the dialog.
        vgDialog.onPositive = {
            vgDialog.dismiss()
            selectedIndex?.let { index ->
                if (scheduleTimes!![index].isNotEmpty()) {
                    val model = dashboardViewModel
                    // scheduleTimes[index] must have at least two characters. For a time of
                    // "14:30", cmd becomes "014" and the payload becomes "VG004:014".
                    val cmd = "0" + scheduleTimes!![index].substring(
                        0, 2
                    )
                    // The rule state is set to Loading before the command is sent and commands
                    // 1005 and 1006 are registered.
                    model.setRuleState(LoadState.Loading)
                    model.sendCommand(BleCommand(2011, "VG004:$cmd"))
                    model.addSavingDisabledCommand(1005)
                    model.addSavingDisabledCommand(1006)
                    // This scope is not tied to the fragment, so the follow-up coroutine keeps
                    // running after the fragment goes away.
                    CoroutineScope(Dispatchers.IO).launch {
                        BldcFanDeleteScheduleCoroutine(model).run()
                    }
                    // Drop the row right away only when the rule state allows it
                    if (dashboardViewModel.ruleState.value == LoadState.Refreshing) {
                        bldcSchedulerAdapter.items.removeAt(index)
                        bldcSchedulerAdapter.notifyItemRemoved(index)
                    }
                    // The empty state is checked whether or not a row was just removed.
                    if (bldcSchedulerAdapter.items.isEmpty()) {
                        setEmptyStateVisible(true)
                    }
                }
            }
        }

        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }
}
