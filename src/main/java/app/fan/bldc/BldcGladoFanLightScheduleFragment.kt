/*
 * Displays a fan's LED light schedules in a list and lets the user open schedule creation or an
 * info sheet. onCreate takes the activity-scoped dashboard view model, onCreateView inflates the
 * layout and builds the binding by hand, and onViewCreated then relies on both. It sets the
 * divider, starts three collectors on the lifecycle scope and attaches the adapter with its edit,
 * delete and switch handlers. The add button counts the comma-separated slots in scheduleData
 * before navigating, and setScheduleVisibility swaps the list against the text view.
 */
package app.fan.bldc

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
import app.dashboard2.BldcFanDashboardViewModel
import app.databinding.ListPanelBinding
import app.model.mode.BldcDashboardData
import app.ui.adapter.ScheduleSlotAdapter2
import app.base.navigate
import androidx.viewbinding.ViewBindings
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

class BldcGladoFanLightScheduleFragment : HiltFragmentBase(),
    View.OnClickListener {
    var selectedSlot: Int? = null
    var slotOptions: List<String>? = null
    var slotLabels: List<String>? = null
    var scheduleData: BldcDashboardData? = null
    lateinit var binding: ListPanelBinding
    lateinit var bldcSchedulerAdapter: ScheduleSlotAdapter2
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Scoped to the host activity, so other fragments of that activity get the same instance;
     * onCreate copies the reference into dashboardViewModel.
     */
    private val sharedViewModel: BldcFanDashboardViewModel by activityViewModels()
    lateinit var dashboardViewModel: BldcFanDashboardViewModel
    val schedules: ArrayList<Any> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = sharedViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_bldc_glado_fan_light_scheduler, container, false)
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = R.id.btn_add
        val actionButton = ViewBindings.findChildViewById<View>(view, R.id.btn_add) as Button?
        if (actionButton != null) {
            missingId = R.id.iv_info
            val iconView = ViewBindings.findChildViewById<View>(view, R.id.iv_info) as ImageView?
            if (iconView != null) {
                missingId = R.id.rv_created_schedule
                val listView = ViewBindings.findChildViewById<View>(view, R.id.rv_created_schedule) as RecyclerView?
                if (listView != null) {
                    missingId = R.id.top_border
                    val divider = ViewBindings.findChildViewById<View>(view, R.id.top_border)
                    if (divider != null) {
                        missingId = R.id.tvNoSchedule
                        val titleText = ViewBindings.findChildViewById<View>(view, R.id.tvNoSchedule) as AppCompatTextView?
                        if (titleText != null) {
                            missingId = R.id.tv_scheduled_slot
                            if ((ViewBindings.findChildViewById<View>(view, R.id.tv_scheduled_slot) as AppCompatTextView?) != null) {
                                // Reached only when all six lookups succeed; tv_scheduled_slot is
                                // checked for presence but is not passed into the binding.
                                val root = view as ConstraintLayout
                                binding = ListPanelBinding(root, actionButton, iconView, listView, divider, titleText, 0)
                                return root
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the ID of the last lookup attempted, so a layout lacking iv_info, for
        // example, throws with that resource's name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // deviceInfo is force-unwrapped, so this throws if it is still null when the view is
        // created; a product name containing "GLADO" hides the divider.
        binding.divider.visibility =
            if (dashboardViewModel.deviceInfo!!.productName?.contains("GLADO") == true) View.GONE else View.VISIBLE

        // Each collector runs in its own coroutine on the fragment's lifecycle scope and is
        // cancelled when that scope ends.
        lifecycleScope.launch {
            CollectStateSuspend(this@BldcGladoFanLightScheduleFragment)(this)
        }
        lifecycleScope.launch {
            LightScheduleStateCollector(this@BldcGladoFanLightScheduleFragment).collect()
        }
        lifecycleScope.launch {
            LightScheduleEventCollector(this@BldcGladoFanLightScheduleFragment).collect()
        }
        binding.actionButton.setOnClickListener(this)
        binding.iconView.setOnClickListener(this)
        val timeZoneCode = dashboardViewModel.deviceInfo?.timeZoneCode
        // Without a time zone code, the adapter's gmtOffset keeps whatever value it already holds.
        if (timeZoneCode != null) {
            bldcSchedulerAdapter.gmtOffset = getString(R.string.schedule_timezone_value, timeZoneCode)
        }
        // bldcSchedulerAdapter and linearLayoutManager are lateinit and must be assigned before
        // this point, or Kotlin throws UninitializedPropertyAccessException.
        bldcSchedulerAdapter.onEditClick = ScheduleSelectionAction(this)
        bldcSchedulerAdapter.onDeleteClick = ScheduleDeleteHandler(this)
        bldcSchedulerAdapter.onSwitchChange = ScheduleToggleHandler(this)
        binding.listView.adapter = bldcSchedulerAdapter
        binding.listView.layoutManager = linearLayoutManager
    }

    override fun onClick(v: View?) {
        if (v == binding.actionButton) {
            val currentTime = System.currentTimeMillis()
            // Ignore taps that follow the previous one too closely
            if (currentTime - lastActionTime < debounceMillis) {
                return
            }
            lastActionTime = currentTime
            // ledScheduleSetting is read as a comma-separated slot list; a null scheduleData, a
            // null setting or an empty string skips the count and navigates directly.
            val scheduledSlot = scheduleData?.ledScheduleSetting
            if (!scheduledSlot.isNullOrEmpty()) {
                // For example "a,b,c" splits into 3 parts and navigates, while a string with seven
                // commas splits into 8 parts and shows the limit dialog instead.
                val findScheduleSlots = scheduledSlot.split(",")
                // All eight slots are already taken
                if (findScheduleSlots.size == 8) {
                    showMaxSchedulesDialog()
                } else {
                    navigate(R.id.action_fragment_bldc_dashboard_to_bldcGladoFanCreateScheduleFragment)
                }
            } else {
                navigate(R.id.action_fragment_bldc_dashboard_to_bldcGladoFanCreateScheduleFragment)
            }
        } else if (v == binding.iconView) {
            val title = getString(R.string.info_fan_led_scheduler)
            val message = getString(R.string.info_fan_led_scheduler_use)
            showInfoSheet(title, message)
        }
    }

    /**
     * A true argument hides the list and shows titleText; false does the reverse.
     */
    fun setScheduleVisibility(isScheduleListAvailable: Boolean) {
        binding.listView.visibility = if (isScheduleListAvailable) View.GONE else View.VISIBLE
        binding.titleText.visibility = if (isScheduleListAvailable) View.VISIBLE else View.GONE
    }
}
