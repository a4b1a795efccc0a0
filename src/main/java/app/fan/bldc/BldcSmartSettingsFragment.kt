/*
 * Builds a settings list from the fan state, shows it in a RecyclerView, and wires switch and info
 * clicks to outside handlers. The view model is resolved once in onCreate through an open getter,
 * which lets subclasses supply their own. onViewCreated then fills the adapter and starts two
 * state collectors. The buzzer dialog and the holiday date sheet both write to that view model and
 * then launch follow-up coroutines.
 */
package app.fan.bldc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.ble.BleCommand
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.BldcFanDashboardViewModel
import app.databinding.RecyclerBinding
import app.dialog.MessageDialog
import app.settings.ui.SelectionBottomSheet
import app.dialog.SnackbarDialog
import app.model.SettingsItem
import app.model.mode.BldcDashboardData
import app.dialog.TimePickerDialogFragment
import app.ui.adapter.ItemListAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

open class BldcSmartSettingsFragment : HiltBaseFragment() {

    val holidayViewModel: ProductListViewModel by activityViewModels()
    lateinit var binding: RecyclerBinding
    var fanState: BldcDashboardData? = null
    lateinit var smartSettingsAdapter: ItemListAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var vgDialog: MessageDialog
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var timePickerDialog: TimePickerDialogFragment
    open val dashboardViewModelDelegate: BldcFanDashboardViewModel by activityViewModels()
    /**
     * Renaming the JVM getter avoids a signature clash with the open getDashboardViewModel()
     * function, which would otherwise compile to the same getter name.
     */
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: BldcFanDashboardViewModel
    lateinit var bottomSheetFragment: SelectionBottomSheet
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    val activityViewModel: ProfileFormViewModel by activityViewModels()

    /** The view model this tab works on: the activity-scoped one; the demo tabs override it. */
    open fun getDashboardViewModel(): BldcFanDashboardViewModel = dashboardViewModelDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading through the open getter here, before any view code runs, means every later use
        // of dashboardViewModel (product-name checks, commands, date range) hits the subclass's
        // model when one is overridden.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_bldc_smart, container, false)
        // If the layout lacks recycler_view, this throws with the resource name so the failing ID
        // is readable.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
            )
        binding = RecyclerBinding(view as ConstraintLayout, recyclerView, 0)
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Rows are built from fanState, which may be null. Every check compares with == true, so a
        // null state gives unchecked rows and no descriptions.
        val list = mutableListOf<SettingsItem>()
        list.add(
            SettingsItem(
                id = 0,
                title = getString(R.string.holiday_mode),
                desc = if (fanState?.isHolidayModeAdded == true) getString(
                    R.string.start_and_end_date,
                    fanState?.holidayModeStartDate,
                    fanState?.holidayModeEndDate
                ) else null,
                iconId = R.drawable.ic_holiday_mode,
                checked = fanState?.isHolidayModeOn == true,
                isClickable = false
            )
        )
        list.add(
            SettingsItem(
                id = 1,
                title = getString(R.string.fan_timer),
                desc = if (fanState?.fanTimerOnOffStatus == true) fanState?.fanSelectedTime else null,
                iconId = R.drawable.ic_fan_timer,
                checked = fanState?.fanTimerOnOffStatus == true,
                isClickable = false
            )
        )


        val fanSmartList = mutableListOf<SettingsItem>()
        fanSmartList.add(
            SettingsItem(
                id = 2,
                title = getString(R.string.alarm),
                desc = if (fanState?.sleepModeOnOffStatus == true) fanState?.sleepSelectedTime else null,
                iconId = R.drawable.ic_alarm_clock,
                checked = fanState?.sleepModeOnOffStatus == true,
                isClickable = false
            )
        )
        fanSmartList.add(
            SettingsItem(
                id = 3,
                title = getString(R.string.buzzer_sound),
                iconId = R.drawable.ic_buzzer_bell,
                checked = fanState?.buzzerStatus == true,
                isClickable = false
            )
        )
        val displayFlipEdenList = listOf(
            SettingsItem(
                id = 4,
                title = getString(R.string.bldc_display_flip_label),
                iconId = R.drawable.ic_display_flip,
                checked = fanState?.displayFlip == true,
                isClickable = false
            ),
            SettingsItem(
                id = 5,
                title = getString(R.string.bldc_fan_display_ui_label),
                iconId = R.drawable.ic_fan_display_ui,
                checked = fanState?.fanDisplayUiEnabled == true,
                isClickable = false
            )
        )
        // Extra items go in front of the base list
        if (!(dashboardViewModel.deviceInfo?.productName?.contains("INSIGHT") == true)) {
            list.addAll(0, fanSmartList)
            if (dashboardViewModel.deviceInfo?.productName?.contains("GLADO") == true) {
                list.addAll(0, displayFlipEdenList)
            }
        }
        // The adapter's own list is cleared and refilled in place rather than replaced.
        // notifyDataSetChanged then redraws every row.
        smartSettingsAdapter.items.clear()
        smartSettingsAdapter.items.addAll(list)
        smartSettingsAdapter.notifyDataSetChanged()

        binding.recycler1.adapter = smartSettingsAdapter
        binding.recycler1.layoutManager = linearLayoutManager
        // The row's switch runs its setting, the info icon explains it.
        smartSettingsAdapter.onSwitchClick = SettingsItemClickHandler(this)
        smartSettingsAdapter.onSecondaryClick = FanInfoItemListener(this)

        // Both collectors run in the fragment's lifecycleScope. They start on each onViewCreated
        // and stop only when that scope is cancelled.
        lifecycleScope.launch { SmartFanStateCollector(this@BldcSmartSettingsFragment).collect() }
        lifecycleScope.launch { BldcSmartStateCollector(this@BldcSmartSettingsFragment)(this) }
    }


    /**
     * isEnabled is the current buzzer state. When true, the question names off_, sends "1" and
     * sets buzzerStatus to false. When false, it names on_, sends "0" and sets buzzerStatus to
     * true.
     */
    fun showBuzzerConfirmDialog(isEnabled: Boolean) {
        vgDialog.configure(
            title = getString(R.string.buzzer_sound),
            message = getString(
                R.string.confirm_enable_or_disable_buzzer,
                getString(if (isEnabled) R.string.off_ else R.string.on_)
            ),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_question_mark
        )
        // On confirm, the buzzer coroutine is launched first. configState is then updated locally
        // before the BLE command is sent, so the UI reflects the new value without waiting for the
        // device. Command 1012 is also registered with addSavingDisabledCommand.
        vgDialog.onPositive = {
            lifecycleScope.launch { buzzerSettingsCoroutine(this@BldcSmartSettingsFragment) }
            val setValue = if (isEnabled) "1" else "0"
            dashboardViewModel.configState.value = dashboardViewModel.configState.value.copy(buzzerStatus = setValue[0] == '0')
            val bleCommand = BleCommand(2009, "VG034:" + setValue.trim())
            dashboardViewModel.sendCommand(bleCommand)
            dashboardViewModel.addSavingDisabledCommand(1012)
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

    companion object {
        const val DEFAULT_SETTING = 0
    }

    /**
     * The start and end dates pass through the bundle unchanged and may be null. The sheet's
     * callback stores the chosen command and formatted dates in the view model, then launches
     * HolidayModeCoroutine to act on them.
     */
    fun showHolidayDatePicker(startDate: String?, endDate: String?) {
        val title = getString(R.string.select_date)
        val bottomSheet = HolidayModeBottomSheetFragment()
        val args = Bundle().apply {
            putString("TITLE", title)
            putString("start_date", startDate)
            putString("end_date", endDate)
        }
        bottomSheet.arguments = args
        bottomSheet.onDateSelected = { command, formattedStartDate, formattedEndDate ->
            dashboardViewModel.setDateRange(command, formattedStartDate, formattedEndDate)
            lifecycleScope.launch(block = HolidayModeCoroutine(this@BldcSmartSettingsFragment))
        }
        bottomSheet.show(parentFragmentManager, null)
    }

}
