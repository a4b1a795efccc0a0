/*
 * Shows a stabilizer device's smart settings as a switch list: holiday mode, sleep mode and, for
 * devices that are not shared, geofence. The list is built from the cached `settings` data and the
 * dashboard view model's `deviceInfo`, so `onCreate` must assign `dashboardViewModel` before
 * `onCreateView` runs. `onSettingsItemClicked` dispatches by item id. Holiday mode leads to date
 * dialogs or a date sheet, and sleep mode to a temperature sheet. Commands leave through
 * `sendHolidayMode` and `sendSleepMode` on the view model. `onViewCreated` sends the inactive
 * commands and starts the state coroutine in separate launches, so there is no ordering between
 * them.
 */
package app.stabilizer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.data.GeofenceDao
import app.databinding.SettingsItemBinding
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.StabilizerDashboardViewModel
import app.model.BottomSheetSelectionItem
import app.model.SettingsItem
import app.settings.ui.SelectionBottomSheet
import app.state.DeviceState
import app.ui.adapter.ItemListAdapter
import app.util.ByteUtils
import app.util.buildCommand
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.ProductListViewModel
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import command.DashboardCommands
import stabilizer2.StabilizerDashboardData

@AndroidEntryPoint
open class StabilizerSmartSettingsFragment : HiltBaseScreenFragment() {
    /**
     * Scoped to the activity; `showTemperaturePicker` writes `filterText` and `items` into it just
     * before showing the selection sheet.
     */
    private val temperatureViewModel: ProfileFormViewModel by activityViewModels()
    /**
     * Assigned with `=` instead of `by`, so this property holds the lazy delegate itself, and the
     * view model is reached through `.value`.
     */
    val productListViewModel = activityViewModels<ProductListViewModel>()
    private val stabilizerDashboardViewModel: StabilizerDashboardViewModel by activityViewModels()

    /**
     * When null, both switches render unchecked, a holiday click returns after vibrating, and a
     * sleep click sends nothing, because `sendStabilizerCommand` ignores null data.
     */
    var settings: StabilizerDashboardData? = null
    lateinit var binding: SettingsItemBinding
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var smartSettingsAdapter: ItemListAdapter
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    /**
     * Must run before `onCreateView`, which reads `dashboardViewModel.deviceInfo` to decide on the
     * geofence row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = createDashboardViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_smart_settings, container, false)
        // Every child view of the layout is required
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Each lookup throws that exception if its id is absent, so the binding never holds a null
        // view.
        binding = SettingsItemBinding(
            view as ConstraintLayout,
            view.findViewById<View>(R.id.horizontal_line) ?: throw missingView(R.id.horizontal_line),
            view.findViewById<RecyclerView>(R.id.recycler_view) ?: throw missingView(R.id.recycler_view),
            view.findViewById<SeekBar>(R.id.sb_brightness) ?: throw missingView(R.id.sb_brightness),
            view.findViewById<AppCompatTextView>(R.id.tv_display_brightness_label)
                ?: throw missingView(R.id.tv_display_brightness_label),
            view.findViewById<AppCompatTextView>(R.id.tv_high_label) ?: throw missingView(R.id.tv_high_label),
            view.findViewById<AppCompatTextView>(R.id.tv_low_label) ?: throw missingView(R.id.tv_low_label),
            2
        )
        val num: StabilizerDashboardData? = settings
        val string: String = getString(R.string.holiday_mode)
        val string2: String = getString(R.string.off_)
        // True only when settings exist and a holiday mode has been added.
        val z: Boolean = num != null && num.isHolidayModeAdded
        // The start and end date strings are joined with no separator; with null settings both are
        // formatted from null.
        val string3: String = getString(R.string.start_date_colon, num?.holidayModeStartDate).toString() + "" + getString(R.string.end_date_colon, num?.holidayModeEndDate)
        val string4: String = getString(R.string.sleep_mode)
        // Item ids: 1 holiday mode, 2 sleep mode, 3 geofence
        val items: MutableList<SettingsItem> = mutableListOf(
            SettingsItem(
                id = 1,
                title = string,
                desc = string2,
                secondDesc = string3,
                iconId = R.drawable.ic_holiday_mode,
               checked =  z
            ),
            SettingsItem(
                id = 2,
                title = string4,
                desc = getString(R.string.sleep_mode_max_temp, (num?.sleepModeMaxTemp).toString()),
                secondDesc = null,
                iconId = R.drawable.ic_sleep_mode,
                checked =  num != null && num.sleepMode
            )
        )
        // False when `deviceInfo` is null or the device is shared, so the geofence row (id 3) is
        // left out.
        val showGeofence = (dashboardViewModel.deviceInfo?.isShared == false)
        if (showGeofence) {
            items.add(
                SettingsItem(
                    id = 3,
                    title = getString(R.string.geofence),
                    desc = null,
                    secondDesc = null,
                    iconId = R.drawable.ic_geo_fence,
                    checked =  dashboardViewModel.deviceInfo?.isGeofenceOn == true
                )
            )
        }
        // The adapter is injected and may keep rows from an earlier view, so its list is cleared
        // and refilled in place, then fully notified.
        val itemListAdapter: ItemListAdapter = smartSettingsAdapter
        val mutableList: MutableList<SettingsItem> = itemListAdapter.items
        mutableList.clear()
        mutableList.addAll(items)
        itemListAdapter.notifyDataSetChanged()
        (binding.spacer as RecyclerView).run {
            adapter = smartSettingsAdapter
            layoutManager = linearLayoutManager
        }
        // Handlers are set after the adapter is attached; clicks before this point reach no
        // handler.
        smartSettingsAdapter.onSwitchClick = ItemSelectedAction(this)
        smartSettingsAdapter.onItemClick = InfoListBuilder(this)
        return binding.layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The two launches run independently, so the state coroutine may start before the inactive
        // commands are sent.
        lifecycleScope.launch { dashboardViewModel.sendCommandList(DashboardCommands.inactiveCommands()) }
        lifecycleScope.launch { SmartSettingsStatesCoroutine(this@StabilizerSmartSettingsFragment).run() }
        (binding.iconView as SeekBar).setOnSeekBarChangeListener(SeekBarChangeListener(this))
    }

    fun clearPendingActions() {
    }

    /**
     * Vibrates before checking settings, so a tap with no data still vibrates. With a holiday mode
     * already added, `compareDate` mode 3 is tried first and shows the disable-or-edit dialog.
     * Otherwise, mode 2 or 1 shows a yes/no disable confirmation. If none match, nothing is shown.
     * With no holiday mode added, the date sheet opens empty.
     */
    fun handleHolidayModeClick() {
        val formatDate: String? = ByteUtils.currentDate("dd/MM/yyyy")
        lifecycleScope.launch { vibrateDeviceShort(this@StabilizerSmartSettingsFragment) }
        val num: StabilizerDashboardData = settings ?: return
        if (num.isHolidayModeAdded) {
            // Throws if a holiday mode is marked as added but has no start date.
            val str: String = num.holidayModeStartDate!!
            val compareDates: Boolean = ByteUtils.compareDate(formatDate!!, str, 3)
            val str2: String = getString(R.string.no)
            if (compareDates) {
                vgDialog.configure(
                    title = getString(R.string.holiday_mode),
                    message = getString(R.string.overrite_date),
                    positiveText = getString(R.string.disable),
                    negativeText = getString(R.string.edit),
                    drawableRes = R.drawable.img_question_mark
                )
                vgDialog.onPositive = HolidayModeRefreshAction(this)
                vgDialog.onNegative = RemoteConfigDismissAction(this)
                vgDialog.show()
            } else if (ByteUtils.compareDate(formatDate, str, 2) || ByteUtils.compareDate(formatDate, str, 1)) {
                vgDialog.configure(
                    title = getString(R.string.holiday_mode),
                    message = getString(R.string.holiday_mode_disable_confirmation),
                    positiveText = getString(R.string.yes),
                    negativeText = str2,
                    drawableRes = R.drawable.img_question_mark
                )
                vgDialog.onPositive = ConfirmResetAction(this)
                vgDialog.onNegative = DismissSheetAction(this)
                vgDialog.show()
            }
        } else {
            showHolidayDatePicker(null, null)
        }
    }

    /**
     * Passes the title and optional dates as arguments under the keys "TITLE", "start_date" and
     * "end_date". The sheet's date callback forwards its command and chosen dates straight to
     * `sendHolidayMode`.
     */
    fun showHolidayDatePicker(startDate: String?, endDate: String?) {
        val title = getString(R.string.select_date)
        val sheet = HolidayModeBottomSheetFragment()
        val args = Bundle().apply {
            putString("TITLE", title)
            putString("start_date", startDate)
            putString("end_date", endDate)
        }
        sheet.arguments = args
        sheet.onDateSelected = { command, startDate, endDate ->
            dashboardViewModel.sendHolidayMode(command, startDate, endDate)
        }
        sheet.show(childFragmentManager, null)
    }

    /**
     * Open so subclasses can change the dispatch. Ids match the rows built in `onCreateView`, and
     * unknown ids are ignored.
     */
    open fun onSettingsItemClicked(settingsItem: SettingsItem) {
        when (settingsItem.id) {
            3 -> {
                lifecycleScope.launch { vibrateDeviceShort(this@StabilizerSmartSettingsFragment) }
                val geoFenceClicked =  dashboardViewModel.deviceStateFlow.value

                // While scanning, geofence cannot be toggled and only a snackbar is shown.
                // Otherwise an active geofence opens the edit dialog, and an inactive one goes
                // through the battery optimization check.
                if (geoFenceClicked == DeviceState.Scanning) {
                    vgSnackbar.showMessage(message = getString(R.string.geo_fence_not_in_ble_alert))
                } else if (dashboardViewModel.deviceInfo?.isGeofenceOn == true)
                    showGeofenceEditDialog()
                else checkBatteryOptimization()
            }
            1 -> handleHolidayModeClick()
            2 -> {
                val num = settings
                // Turning sleep off sends mode 0 without a temperature. The null-settings branch
                // reaches `sendStabilizerCommand`, which sends nothing for null data.
                if (num == null || num.sleepMode) {
                    sendStabilizerCommand(num, 0, null)
                } else {
                    val remoteCodes: String = num.remoteControl ?: ""
                    // Counts the comma-separated entries after the first colon, or in the whole
                    // string if there is none; for example, "r:a,b,c" gives 3.
                    val size = remoteCodes.substringAfter(":").split(",").size
                    // Sleep mode can only be switched on when remote codes are non-empty and lack
                    // "all.tx". Otherwise the configure-remote alert is shown. A null remoteCodes
                    // counts as empty.
                    if (!remoteCodes.contains("all.tx") && remoteCodes.isNotEmpty()) {
                        // For example, "r:a,b" has no ".tx" and only 2 entries, so the user is
                        // asked to add all keys. Any ".tx" code other than "all.tx", or 14 or more
                        // entries, opens the temperature picker.
                        if (!remoteCodes.contains(".tx") && size < 14) {
                            vgSnackbar.showMessage(message = getString(R.string.custom_remote_add_all))
                        } else {
                            showTemperaturePicker()
                        }
                    } else {
                        vgSnackbar.showMessage(message = getString(R.string.please_configure_ac_remote_alert))
                    }
                }
            }
        }
    }

   fun showTemperaturePicker() {
        temperatureViewModel.filterText = getString(R.string.choose_a_temperature)
        // Offers seven choices, from "24°C" to "30°C".
        temperatureViewModel.items = (24..30).map { "$it°C" }
            .map { BottomSheetSelectionItem(title = it) }.toMutableList()
        // The title is parsed back to a number, so "27°C" gives 27. A title without the pattern
        // gives null, which sends the plain sleep-off status command instead.
        bottomSheetFragment.onItemSelected = { selectedItem ->
            selectedItem.checked = true
            val settings = settings
            val text = selectedItem.title!!
            val concreteMatcher: MatchResult? = Regex("(\\d+)°C").find(text)
            var value: Int? = concreteMatcher?.let { it.groupValues[1].toIntOrNull() }
            sendStabilizerCommand(settings, 1,value)
        }
        bottomSheetFragment.show(childFragmentManager, null)
    }

    /**
     * Commands are nested. Code 11 wraps `acWorkMode` with the mode, code 5 wraps that with "1",
     * and, when a temperature is given, code 9 with sub-code 10 wraps the power command with the
     * temperature. The last flag is true only for mode 1. Without a temperature, the status
     * command is sent alone with temperature 0 and a false flag. Null data sends nothing.
     */
    fun sendStabilizerCommand(data: StabilizerDashboardData?, mode: Int, temp: Int?) {
        if (data != null) {
            val statusCommand = buildCommand(
                11,
                subCmdCode = 0,
                length = 0,
                cmdPacket = data.acWorkMode,
                data = mode.toString()
            )
            val powerCommand = buildCommand(
                5,
                subCmdCode = 0,
                length = 0,
                cmdPacket = statusCommand,
                data = "1"
            )
            if (temp != null) {
                dashboardViewModel.sendSleepMode(
                    temp,
                    buildCommand(
                        9,
                        subCmdCode = 10,
                        length = 1,
                        cmdPacket = powerCommand,
                        data = temp.toString()
                    ),
                    mode == 1
                )
            } else {
                dashboardViewModel.sendSleepMode(0, statusCommand, false)
            }
        }
    }

    /**
     * Returns the activity-scoped view model, so every fragment in the activity shares its
     * `deviceInfo` and command sending.
     */
    override fun createDashboardViewModel(): StabilizerDashboardViewModel {
        return stabilizerDashboardViewModel
    }

    /**
     * Updates the switch of item 3 and saves the current `deviceInfo` without writing `enabled`
     * into it. Geofence rows for the device's `userAssetsId` are deleted whether `enabled` is true
     * or false.
     */
    override suspend fun setGeofenceEnabled(enabled: Boolean) {
        val isEnabled = enabled
        smartSettingsAdapter.updateItem(3, switchChecked =  isEnabled)
        dashboardViewModel.deviceInfo?.apply {
            dashboardViewModel.myProductsDbRepository.saveMyProduct(this)
        }


        dashboardViewModel.run {
            // Throws when `deviceInfo` is null, even though the save above was skipped in that
            // case.
            val product = dashboardViewModel.deviceInfo!!
            (geofenceRepository.dao as GeofenceDao).deleteByUserAssetsId(product.userAssetsId)
        }
    }

    /**
     * Reports whether geofencing is on for any product, not just the device shown here.
     */
    override suspend fun isGeofenceEnabled(): Boolean {
        return dashboardViewModel.isGeofenceEnabledForAnyProduct()
    }
}
