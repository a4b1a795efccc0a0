/*
 * Builds the smart-switch settings screen: inflates a layout holding one RecyclerView, wraps it in
 * a ListBinding2 and attaches an injected adapter and layout manager. In onViewCreated it
 * configures the injected confirmation dialogs, routes item and info clicks through a
 * ModeMenuHandler and an InfoSheetBuilder, and starts collecting the switch-setting states. Its
 * view models are activity-scoped, so other fragments of the same activity share them. Every click
 * first starts a vibration coroutine before handling.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.sheets.InfoBottomSheetFragment
import app.databinding.ListBinding2
import app.dashboard2.InverterDashboardViewModel
import app.dialog.MessageDialog
import app.inverter.InverterDashboardData
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.SmartSettingsAdapter2
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class InverterSmartSwitchSettingFragment : HiltFragmentHost() {
    /*region Initialization*/
    lateinit var binding: ListBinding2
    /**
     * Open so a subclass can override it. By default it returns the activity-scoped instance.
     */
    open val dashboardViewModel: InverterDashboardViewModel get() = dashboardViewModelDelegate
    @Inject
    lateinit var inverterSmartSettingsAdapter: SmartSettingsAdapter2
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    @Inject
    lateinit var sharedUserRestrictedDialog: MessageDialog
    @Inject
    lateinit var chargingModeDialog: MessageDialog
    @Inject
    lateinit var powerSaverDialog: MessageDialog
    @Inject
    lateinit var batteryChangeDialog: MessageDialog
    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject
    lateinit var powerModeDialog: MessageDialog
    /** Copy of the last device state, read by the selection sheets to check the current option. */
    var switchSettings: InverterDashboardData? = null
    /** Solar units also show the power saver row and the equipment mode. */
    var isSolar = false
    /*endregion*/

    val smartSwitchViewModel: ProductListViewModel by activityViewModels()
    private val dashboardViewModelDelegate: InverterDashboardViewModel by activityViewModels()
    val solarViewModel: ProfileFormViewModel by activityViewModels()

    companion object {
        const val initialMode: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_inverter_smart_switch_settings, container, false)
        val rvSwitchSettings: RecyclerView? = rootView.findViewById(R.id.rv_switch_settings)
        // Fails fast if the layout lacks the list. The message names the id by its resource entry
        // name.
        if (rvSwitchSettings == null) {
            val missingId = rootView.resources.getResourceName(R.id.rv_switch_settings)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
        binding = ListBinding2(rootView as ConstraintLayout, rvSwitchSettings, 2)
        return binding.layout

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A RecyclerView rejects a layout manager that is still attached to another view.
        // Detaching the injected one here lets onViewCreated reattach it to a recreated view.
        binding.list?.layoutManager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null deviceInfo or a null isSolar both count as not solar.
        isSolar = dashboardViewModel.deviceInfo?.isSolar == true

        batteryChangeDialog.configure(getString(R.string.battery_type),
            getString(R.string.info_battery_type),
            getString(R.string.yes),
            getString(R.string.no),
            R.drawable.img_question_mark)
        // Yes launches the battery-type coroutine. Unlike the No path, this lambda does not
        // dismiss the dialog itself.
        batteryChangeDialog.onPositive = { lifecycleScope.launch { changeBatteryTypeCoroutine() } }
        // The vibration is launched without waiting, so the dialog is dismissed right away.
        batteryChangeDialog.onNegative = { lifecycleScope.launch { vibrateDevice() }; batteryChangeDialog.dismiss() }

        powerSaverDialog.configure(getString(R.string.power_saver_mode),
            getString(R.string.info_power_saver_mode),
            getString(R.string.ok),
            drawableRes = R.drawable.img_exclamation)
        powerSaverDialog.onPositive = { lifecycleScope.launch { vibrateDevice() }; powerSaverDialog.dismiss() }

        chargingModeDialog.configure(getString(R.string.charging_mode),
            getString(R.string.info_charging_mode),
            getString(R.string.ok),
            drawableRes = R.drawable.img_exclamation)
        chargingModeDialog.onPositive = { lifecycleScope.launch { vibrateDevice() }; chargingModeDialog.dismiss() }

        // Built once per view. Each item click launches a vibration, then passes the item to this
        // handler straight away.
        val modeMenuHandler = ModeMenuHandler(this)
        inverterSmartSettingsAdapter.onItemClick = { selectedItem ->
            lifecycleScope.launch { vibrateDevice() }
            modeMenuHandler(selectedItem)
        }

        // Info clicks follow the same vibrate-then-handle order, using the sheet builder.
        val infoSheetBuilder = InfoSheetBuilder(this)
        inverterSmartSettingsAdapter.onInfoClick = { selectedItem ->
            lifecycleScope.launch { vibrateDevice() }
            infoSheetBuilder(selectedItem)
        }


        binding.list.adapter = inverterSmartSettingsAdapter
        binding.list.layoutManager = linearLayoutManager

        // Collection lives in lifecycleScope, so it ends with the fragment. Any exception,
        // cancellation included, is only printed and ends collection without crashing.
        lifecycleScope.launch {
            try {
                collectSwitchSettingStates()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
