/*
 * Shows the inverter's smart settings as a list and wires the confirmation dialogs for its modes.
 * onCreate resolves the dashboard view model through an overridable getter, and onCreateView
 * inflates the layout and wraps it in a binding. onViewCreated then attaches the injected adapter
 * and layout manager, sets the click handlers, configures five message dialogs and starts
 * collecting states. Click and dialog callbacks are separate classes that each hold this fragment,
 * so they act on its fields. onDestroyView detaches the layout manager again.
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
import app.dashboard2.InverterDashboardViewModel
import app.databinding.RecyclerBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.inverter.InverterDashboardData
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.SettingsItemAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class InverterSmartSettingsFragment : HiltFragmentBaseSettings() {
    val inverterViewModel = activityViewModels<ProfileFormViewModel>()
    val settingsViewModel = activityViewModels<ProductListViewModel>()
    /**
     * Scoped to the host activity, so other fragments of that activity share this instance; code
     * reaches it through getDashboardViewModel.
     */
    private val inverterDashboardViewModel: InverterDashboardViewModel by activityViewModels()

    @Inject
    lateinit var inverterSmartSettingsAdapter: SettingsItemAdapter

    lateinit var bottomSheetFragment: SelectionBottomSheet
    var isSmartEnabled: Boolean = false
    private lateinit var binding: RecyclerBinding
    var chargingSettings: InverterDashboardData? = null

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the open
     * getDashboardViewModel() function, which would otherwise have the same signature.
     */
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: InverterDashboardViewModel

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var clearForceCutDialog: MessageDialog
    lateinit var turboChargingDialog: MessageDialog
    lateinit var applianceModeDialog: MessageDialog
    lateinit var extraBackUpModeDialog: MessageDialog
    lateinit var holidayModeDialog: MessageDialog

    open fun getDashboardViewModel(): InverterDashboardViewModel = inverterDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here rather than at construction so that a subclass override of
        // getDashboardViewModel takes effect; onViewCreated reads it and needs it already set.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val v = inflater.inflate(R.layout.fragment_inverter_smart_settings, container, false)
        // A layout without this RecyclerView fails right away, with the ID's resource name in the
        // message.
        val recycler = v.findViewById<RecyclerView>(R.id.rv_smart_settings)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(v.resources.getResourceName(R.id.rv_smart_settings))
            )
        // The cast requires the layout's root to be a ConstraintLayout; any other root throws
        // ClassCastException.
        binding = RecyclerBinding(v as ConstraintLayout, recycler, 0)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The injected layout manager lives as long as the fragment, not the view, and a
        // LayoutManager can belong to only one RecyclerView, so it is released before a recreated
        // view reuses it.
        binding.recycler1.layoutManager = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null deviceInfo counts as not solar, so the flag ends up false.
        isSmartEnabled = dashboardViewModel.deviceInfo?.isSolar == true
        // Both handlers receive this fragment so their actions can reach its dialogs and view
        // model.
        inverterSmartSettingsAdapter.onInfoClickListener = InfoSheetBuilder2(this@InverterSmartSettingsFragment)
        inverterSmartSettingsAdapter.onItemClickListener = ModeSelectionHandler(this@InverterSmartSettingsFragment)

        binding.recycler1.apply {
            adapter = inverterSmartSettingsAdapter
            layoutManager = linearLayoutManager
        }

        // The dialog fields are lateinit and must already be assigned when the view is created;
        // each view creation reconfigures them and replaces their earlier callbacks.
        clearForceCutDialog.apply {
            configure(
                title = getString(R.string.mains_force_cut),
                message = getString(R.string.forced_cut_pop_up),
                positiveText = getString(R.string.yes),
                negativeText = getString(R.string.no),
                drawableRes = R.drawable.img_question_mark
            )
            onPositive = DismissAndResetLambda(this@InverterSmartSettingsFragment)
            onNegative = DismissFragmentLambda(this@InverterSmartSettingsFragment)
        }

         // The info text and the confirmation question are separated by a blank line.
         turboChargingDialog.apply {
            configure(
                title = getString(R.string.turbo_charging),
                message = "${getString(R.string.info_turbo_charge)}\n" +
                        "\n${getString(R.string.confirm_turbo_charge)}",
                positiveText = (getString(R.string.yes)),
                negativeText = (getString(R.string.no)),
                drawableRes = (R.drawable.img_exclamation)
            )
            onPositive = TurboChargingConfirmAction(this@InverterSmartSettingsFragment)
            onNegative = DismissTurboChargingDialog(this@InverterSmartSettingsFragment)
        }

         // Here the two texts are joined by a space and a single line break, with no blank line
         // between them.
         applianceModeDialog.apply {
            configure(
                title = getString(R.string.appliance_mode),
                message = "${getString(R.string.info_appliance_mode)} \n" +
                        getString(R.string.confirm_appliance_mode),
                positiveText = (getString(R.string.yes)),
                negativeText = (getString(R.string.no)),
                drawableRes = (R.drawable.img_exclamation)
            )
            onPositive = InverterSmartSettingsFragmentRefreshDataAndDismissPopupOperation(this@InverterSmartSettingsFragment)
            onNegative = InverterSmartSettingsFragmentDismissPopupOperation(this@InverterSmartSettingsFragment)
        }

         // This dialog alone offers OK and Cancel rather than Yes and No, and shows only a
         // description with no separate question.
         extraBackUpModeDialog.apply {
            configure(
                title =getString(R.string.extra_backup),
                message = getString(R.string.info_extra_back_up_des),
                positiveText = (getString(R.string.ok)),
                negativeText = (getString(R.string.cancel)),
                drawableRes = (R.drawable.img_exclamation)
            )
            onPositive = ExtraBackUpModeConfirmAction(this@InverterSmartSettingsFragment)
            onNegative = DismissFirstDialogAction(this@InverterSmartSettingsFragment)
        }

         holidayModeDialog.apply {
            configure(
                title = getString(R.string.holiday_mode),
                message = "${getString(R.string.info_holiday_mode)}\n" +
                        "\n${getString(R.string.confirm_holiday_mode)}",
                positiveText = (getString(R.string.yes)),
                negativeText = (getString(R.string.no)),
                drawableRes = (R.drawable.img_exclamation)
            )
            onPositive = DashboardRefreshAction(this@InverterSmartSettingsFragment)
            onNegative = DismissDialogAction2(this@InverterSmartSettingsFragment)
        }


        // Bound to the view's lifecycle, not the fragment's. It stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each new view starts its own collector, so a recreated view never has a second one
            // running alongside the old.
            SettingsStatesCollector(this@InverterSmartSettingsFragment).collectStates()
        }
    }

}
