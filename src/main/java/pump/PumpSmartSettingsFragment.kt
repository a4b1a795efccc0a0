/*
 * Screen listing the pump's smart settings in a RecyclerView and turning row taps into dialogs and
 * view-model commands. onViewCreated starts two state collectors and fills the adapter with five
 * rows built from pumpSettings. It also gives the adapter click handlers that are constructed with
 * this fragment. The helpers here build picker choices and show the garden and holiday dialogs,
 * which send results through the activity-scoped dashboard view model. The message dialog is one
 * injected instance whose callbacks are replaced on each use.
 */
package pump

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
import app.databinding.ProfileSettingsBinding
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.PumpDashboardViewModel
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.model.BottomSheetSelectionItem
import app.pump.PumpDashboardData
import app.pump.PumpSmartSettingsItem
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.SmartSettingsAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch

open class PumpSmartSettingsFragment : HiltFragmentBase() {
    private lateinit var binding: ProfileSettingsBinding

    @Inject
    lateinit var vgDialog: MessageDialog

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    /**
     * settingsAdapter and linearLayoutManager are not assigned in this class; they must be set
     * before onViewCreated, or the first access throws UninitializedPropertyAccessException.
     */
    lateinit var settingsAdapter: SmartSettingsAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var bottomSheetFragment: SelectionBottomSheet
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    lateinit var dashboardViewModel: PumpDashboardViewModel

    /**
     * Null fields here flow straight into the row format strings, and switch rows fall back to
     * unchecked.
     */
    var pumpSettings: PumpDashboardData? = null
    /**
     * These are activity-scoped view models, shared with any other fragment in the same activity.
     */
    val pumpViewModel: ProfileFormViewModel by activityViewModels<ProfileFormViewModel>()
    val holidayModeViewModel:ProductListViewModel by activityViewModels<ProductListViewModel>()
    private val sharedDashboardViewModel: PumpDashboardViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep a direct reference to the activity-scoped dashboard view model.
        dashboardViewModel = sharedDashboardViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_pump_smart_settings, container, false)
        // The binding is assembled by hand; a layout without recycler_view fails fast with a
        // NullPointerException that names the resource.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.recycler_view)}")
        binding = ProfileSettingsBinding(view as ConstraintLayout, recyclerView, 2)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both collectors run in lifecycleScope, so they are cancelled when the fragment is
        // destroyed; they start before the rows are populated.
        lifecycleScope.launch { PumpSettingsCollector(this@PumpSmartSettingsFragment).collectStates() }
        lifecycleScope.launch { PumpSettingsSelectionCollector(this@PumpSmartSettingsFragment).collectStates() }
        settingsAdapter.items.clear()
        settingsAdapter.notifyDataSetChanged()
        val settings = pumpSettings
        // Row ids 0 to 4 identify the settings for the click handlers; viewType 2 rows carry a
        // switch state, and viewType 1 rows carry a dropdown label. The holiday row joins its
        // start and end labels with no separator.
        val list = listOf<PumpSmartSettingsItem>(
            PumpSmartSettingsItem(id = 0, viewType = 2, title = getString(R.string.holiday_mode), iconId = R.drawable.ic_holiday_mode, checked = settings?.isHolidayModeAdded == true, secondDesc = getString(R.string.start_date_colon, settings?.holidayModeStartDate) + "" + getString(R.string.end_date_colon, settings?.holidayModeEndDate)),
            PumpSmartSettingsItem(id = 1, viewType = 1, title = getString(R.string.dry_sense_delay), iconId = R.drawable.ic_dry_sensor, dropDownValue = getString(R.string.dry_sense_delay_mins, settings?.drySenseDelayMins)),
            PumpSmartSettingsItem(id = 2, viewType = 1, title = getString(R.string.retry_pump), iconId = R.drawable.ic_retry, dropDownValue = getString(R.string.retry_delay_hours, settings?.retryHrs)),
            PumpSmartSettingsItem(id = 3, viewType = 2, title = getString(R.string.garden_mode), iconId = R.drawable.ic_gardening, checked = settings?.isGardeningMode ?: false),
            PumpSmartSettingsItem(id = 4, viewType = 1, title = getString(R.string.tank_capacity), iconId = R.drawable.ic_tank_capacity, dropDownValue = getString(R.string.tank_capacity_liters, settings?.tankCapacity))
        )
        settingsAdapter.items.clear()
        settingsAdapter.items.addAll(list)
        settingsAdapter.notifyDataSetChanged()
        binding.recyclerView.adapter = settingsAdapter
        binding.recyclerView.layoutManager = linearLayoutManager

        // Each handler is constructed with this fragment as its only argument.
        settingsAdapter.onSwitchClick = SwitchClickHandler(this@PumpSmartSettingsFragment)
        settingsAdapter.onDropdownClick = DurationOptionBuilder(this@PumpSmartSettingsFragment)
        settingsAdapter.onInfoClick = ModeInfoBuilder(this@PumpSmartSettingsFragment)
    }

    /**
     * Builds one selectable item per integer from start to end inclusive. Ids count from 0
     * regardless of start, and the list is empty when start exceeds end. Example: start 1, end 3
     * and selectedVal 2 give values 1, 2 and 3 with ids 0, 1 and 2; the value-2 item is checked,
     * and value 1 is titled with singleStringResId.
     */
    fun createNumberOptions(
        start: Int,
        end: Int,
        selectedVal: Int?,
        stringResId: Int,
        singleStringResId: Int,
    ): ArrayList<BottomSheetSelectionItem> {
        val options = ArrayList<BottomSheetSelectionItem>()
        var index = 0
        for (i in start..end) {
            // Passing -1 as singleStringResId turns off the singular wording for 1.
            val title =
                if (i == 1 && singleStringResId != -1) getString(singleStringResId, i) else getString(stringResId, i)
            val item = BottomSheetSelectionItem(id = index, title = title, value = i)
            if (selectedVal != null && i == selectedVal) {
                item.checked = true
            }
            options.add(item)
            index++
        }
        return options
    }

    fun showGardenModeConfirmation() {
        val gardenString = getString(R.string.garden_mode)
        // The dialog offers to disable only when gardening mode is known to be on; null settings
        // read as off, so the prompt says enable.
        val enableString = getString(if(pumpSettings?.isGardeningMode==true) R.string.disable else R.string.enable)
        val message = getString(R.string.gardening_mode_confirmation, enableString.lowercase())
        val yesString = getString(R.string.yes)
        val noString = getString(R.string.no)
        vgDialog.configure(
            title = gardenString,
            message = message,
            positiveText = yesString,
            negativeText = noString,
            drawableRes = R.drawable.img_question_mark
        )
        // Assigning here replaces any callbacks left by an earlier use of the shared dialog.
        vgDialog.onPositive = {
            dashboardViewModel.sendGardeningModeToggle()
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

    /**
     * Opens the date picker sheet seeded with the current holiday dates, either of which may be
     * null.
     */
    fun showHolidayModeEditDialog(startDate: String?, endDate: String?) {
        val title = getString(R.string.select_date)
        val sheet = HolidayModeBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString("TITLE", title)
                putString("start_date", startDate)
                putString("end_date", endDate)
            }
        }
        // These startDate and endDate shadow the method parameters: they are the values the sheet
        // reports, forwarded with its command unchanged.
        sheet.onDateSelected = { command, startDate, endDate ->
            dashboardViewModel.sendCommand(command, startDate, endDate)
        }
        sheet.show(parentFragmentManager, null)
    }

    fun showSnackbar(msg: String) {
        vgSnackbar.showMessage(message = msg)
    }
}
