/*
 * Builds the heater settings screen as a list of switch rows in a RecyclerView. onCreateView
 * inflates the layout and wraps its recycler view in a binding. onViewCreated then clears the
 * shared adapter, picks a row set by product name and firmware, and wires listeners. It also
 * starts a coroutine that keeps rows and heaterStatus current for the life of the view. The two
 * dialogs send the user's choice to the activity-scoped dashboardViewModel and launch a vibration
 * on the fragment's lifecycleScope.
 */
package heater.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.IrisDashboardData
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.BaseDashboardViewModel
import app.databinding.GroupBinding2
import app.plug.PlugOption
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.EnergyLimitAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class HeaterSettingsFragment : Hilt_HeaterSmartSettingsFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Read when the holiday row is built and by HolidayConfirmAction; when null, the holiday
     * switch starts off and the dialog gets null dates.
     */
    var heaterStatus: IrisDashboardData? = null
    private lateinit var binding: GroupBinding2
    /**
     * Resolved against the activity, so every fragment of that activity gets the same
     * HeaterDashboardViewModel.
     */
    private val dashboardViewModelDelegate by activityViewModels<HeaterDashboardViewModel>()
    @Inject
    lateinit var tabNavigator: SelectionBottomSheet
    val settingsViewModelDelegate by activityViewModels<ProductListViewModel>()

    @Inject
    lateinit var smartSettingsAdapter: EnergyLimitAdapter

    @Inject
    lateinit var bottomSheetHelper: InfoBottomSheetFragment
    val stabilizerViewModelDelegate by activityViewModels<ProfileFormViewModel>()

    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Taken from createDashboardViewModel (the activity-scoped delegate, or the demo's) so this
        // fragment shares one instance with other fragments of the same activity. It must be set
        // here because onViewCreated and the dialog callbacks read it.
        dashboardViewModel = createDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_heater_smart_settings, container, false)
        // A missing recycler_view fails at once with its resource name, not later with a bare
        // null.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.recycler_view)}"
            )
        // The root must be a ConstraintLayout or the cast throws ClassCastException.
        binding = (GroupBinding2(view as ConstraintLayout, recyclerView, 1))
        return binding.root
    }

    /**
     * Hours do not wrap into days, so 90061 seconds gives 25 hours, 1 minute, 1 second.
     */
    fun formatDuration(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60
        return getString(R.string.energy_limit_duration_format, hours, minutes, secs)
    }

    fun formatEnergyUnit(unit: Float): String {
        return getString(R.string.energy_limit_unit_format, unit)
    }


    /**
     * 3 matches the group number of the geofence row built in onViewCreated.
     */
    override suspend fun setGeofenceEnabled(enabled: Boolean) {
        smartSettingsAdapter.updateItem(3, null, enabled)
        // Without deviceInfo nothing is saved, yet the location service is still started.
        dashboardViewModel.deviceInfo?.let { dashboardViewModel.myProductsDbRepository.saveMyProduct(it) }
        // LocationService follows the stored geofence flags of every product.
        startLocationService()
    }

    /**
     * A null message shows as an empty body.
     */
    fun showChildLockDialog(message: String?, status: Boolean) {
        vgDialog.configure(
            getString(R.string.child_lock),
            message ?: "",
            getString(R.string.yes),
            getString(R.string.no),
            R.drawable.img_question_mark
        )

        // The vibration runs in its own coroutine, so setPowerState and dismiss run without
        // waiting for it. The requested state is the opposite of status.
        vgDialog.onPositive = {
            lifecycleScope.launch {
                vibrateDevice()
            }
            dashboardViewModel.setPowerState(!status)
            vgDialog.dismiss()
        }

        // Declining changes no state.
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }

        vgDialog.show()
    }

    /**
     * Dates go into the sheet's arguments, so a null date is stored as a null entry.
     */
    fun showHolidayModeDialog(startDate: String?, endDate: String?) {
        val title = getString(R.string.select_date)
        val fragment = HolidayModeBottomSheetFragment()
        val bundle = Bundle()
        bundle.putString("TITLE", title)
        bundle.putString("start_date", startDate)
        bundle.putString("end_date", endDate)
        fragment.arguments = bundle
        // The lambda's startDate and endDate shadow the method's parameters and carry the user's
        // new choice.
        fragment.onDateSelected = { command: String, startDate: String, endDate: String ->
            dashboardViewModel.sendHistoryRequest(command, startDate, endDate)
            lifecycleScope.launch {
                vibrateDevice()
            }
        }
        // Using childFragmentManager ties the sheet to this fragment's lifetime.
        fragment.show(childFragmentManager, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // deviceInfo must already be set when the view is created, or this throws
        // NullPointerException.
        val product = dashboardViewModel.deviceInfo!!
        // The adapter outlives the view, so the rows of an earlier view are cleared first.
        smartSettingsAdapter.items.clear()

        // A null productName makes contains yield null, which is not true, so such products get
        // the first row set.
        if (product.productName?.contains("PEBBLE DG CONNECT") != true) {

            // A null heaterStatus or a null flag both give false.
            val isHolidayEnabled=heaterStatus?.isHolidayModeAdded?:false

            val items = mutableListOf<PlugOption>()
            items.add(PlugOption(0,1,getString(R.string.holiday_mode), R.drawable.ic_holiday_mode, enabled = isHolidayEnabled, description = getString(R.string.start_date_colon, heaterStatus?.holidayModeStartDate) + "" + getString(R.string.end_date_colon, heaterStatus?.holidayModeEndDate)))
            items.add(PlugOption(1,1,getString(R.string.child_lock), R.drawable.ic_iris_child_lock, enabled = false))
            items.add(PlugOption(2,1,getString(R.string.energy_limit), R.drawable.ic_energy, enabled = false, isVisible = true))

            // A null isShared also fails this test, so the geofence row is added only for products
            // known to be unshared whose name contains "IRIS".
            if (dashboardViewModel.deviceInfo?.isShared == false) {
                if (dashboardViewModel.deviceInfo!!.productName?.contains("IRIS") == true) {
                    items.add(PlugOption(3,1,getString(R.string.geofence), R.drawable.ic_geo_fence, enabled = dashboardViewModel.deviceInfo?.isGeofenceOn == true))
                }
            }

            // Dots are dropped and the digits are read as one number: "1.4" gives 14 and adds dry
            // heat, "1.3" gives 13 and does not, and "1.10" gives 110 and does. An empty result or
            // any other character adds no row.
            val inverterTempValue=dashboardViewModel.dashboardDataFlow.value.firmwareVersion.replace(".", "")
            if(inverterTempValue.isNotEmpty() && inverterTempValue.all { it.isDigit() } == true){
                val inverterTempValueInt = inverterTempValue.toInt()
                if (inverterTempValueInt >= 14) {
                    items.add(PlugOption(6,1,getString(R.string.dry_heat), R.drawable.ic_dry_heat))
                }

            }

            smartSettingsAdapter.items.addAll(items)
            // The whole list is replaced, so the full data set is reported as changed.
            smartSettingsAdapter.notifyDataSetChanged()

        } else {

            // Group numbers 4, 5 and 6 differ from those of the first branch, so each row kind
            // keeps one number in both branches.
            val items = mutableListOf<PlugOption>()
            items.add(
                PlugOption(
                    groupNumber = 4,
                    sortOrder = 1,
                    label = getString(R.string.auto_shut_off),
                    slotNumber = R.drawable.ic_auto_off
                )
            )
            items.add(PlugOption(5,1,getString(R.string.sterilizing_mode), R.drawable.ic_sterilizing_mode))


            // Only an exact "1.0" hides dry heat, so "1.00" or an empty version still adds the
            // row.
            if (dashboardViewModel.dashboardDataFlow.value.firmwareVersion != "1.0") {
                items.add(PlugOption(6,1,getString(R.string.dry_heat), R.drawable.ic_dry_heat))
            }

            smartSettingsAdapter.items.addAll(items)
            smartSettingsAdapter.notifyDataSetChanged()
        }

        // container is the recycler view handed to the binding in onCreateView.
        val recyclerView = binding.container as RecyclerView
        recyclerView.adapter = smartSettingsAdapter
        // One for each view: a layout manager serves one list.
        linearLayoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = linearLayoutManager

        // Both handlers get this fragment and replace any handlers set for an earlier view.
        smartSettingsAdapter.switchListener = DashboardEventHandler(this@HeaterSettingsFragment)
        smartSettingsAdapter.longClickListener = ModeInfoHandler(this@HeaterSettingsFragment)


        // Runs until the view's lifecycle scope ends. Each emission refreshes heaterStatus and
        // the rows (CollectStatesCoroutine: energy limit, child lock, holiday mode, dry heat,
        // auto-off, sterilizing).
        viewLifecycleOwner.lifecycleScope.launch {
            CollectStatesCoroutine(this@HeaterSettingsFragment).run()
        }
    }

    /**
     * Called from onCreate. It gives back the activity-scoped delegate, so dashboardViewModel is
     * shared with sibling fragments.
     */
    override fun createDashboardViewModel(): HeaterDashboardViewModel {
        return dashboardViewModelDelegate
    }

    /**
     * True when any stored product has geofencing on, not only this heater.
     */
    override suspend fun isGeofenceEnabled() = dashboardViewModel.isGeofenceEnabledForAnyProduct()

}
