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
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.PumpDashboardViewModel
import app.databinding.GroupBinding2
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.pump.PumpDashboardData
import app.pump.PumpSmartSettingsItem
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.SmartSettingsAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Lists the auto-mode settings: minimum water level, maximum water level and the auto-fill switch.
 */
open class PumpAutoSettingsFragment : PumpStatusBaseFragment(), View.OnClickListener {

    // View binding for the fragment layout
    private lateinit var binding: GroupBinding2

    /**
     * ViewModel shared with the parent/host activity.
     */
    val settingsViewModel: ProfileFormViewModel by activityViewModels()

    /**
     * Dashboard ViewModel used for controlling pump-related actions.
     * Assigned from the activity-scoped dashboard ViewModel in onCreate.
     */
    internal lateinit var dashboardViewModel: PumpDashboardViewModel

    /**
     * Dashboard ViewModel provider (shared with activity).
     */
    val dashboardViewModelProvider: PumpDashboardViewModel by activityViewModels()

    /**
     * ViewModel shared with activity.
     */
    val pumpViewModel: ProductListViewModel by activityViewModels()

    // Adapter used in the RecyclerView for pump settings
    lateinit var settingsAdapter: SmartSettingsAdapter

    // Layout manager for the RecyclerView
    lateinit var linearLayoutManager: LinearLayoutManager

    lateinit var statusAdapter: SelectionBottomSheet

    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    // Dialog instance
    lateinit var vgDialog: MessageDialog

    // Utility to show quick snackbar messages
    lateinit var vgSnackbar: SnackbarDialog

    // Holds latest pump dashboard data (e.g., water levels)
    var dashboardData: PumpDashboardData? = null

    companion object {
        /**
         * Passed as both the item code and the character value when a water level is chosen.
         */
        const val CODE_NONE = 0
    }

    /**
     * The view model is resolved here so it is set before onCreateView and onViewCreated use it.
     * Subclasses can override getDashboardViewModel to supply another one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dashboard ViewModel is passed via activity
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate layout and bind views
        val view = inflater.inflate(R.layout.fragment_pump_auto_settings, container, false)
        // The binding is built by hand, so a layout without recycler_view fails here with the
        // resource name in the message.
        val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view)
            )
        // The layout root must be a ConstraintLayout, or this cast throws.
        binding = GroupBinding2(view as ConstraintLayout, recyclerView, 2)

        return binding.root
    }

    /**
     * This collection is tied to the fragment's lifecycleScope, not the view's, so it lasts until
     * the fragment is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collect dashboard state
        lifecycleScope.launch { CollectStatesCoroutine(this@PumpAutoSettingsFragment).collectStates() }

        /**
         * Clear and populate the adapter with pump settings
         */
        getSettingsAdapter().apply {
            items.clear()
            notifyDataSetChanged()
        }

        // dashboardData is read once when the rows are built. If it is null, both level rows show
        // the text "null" and the switch is off. Later state changes do not rebuild these rows.
        val data = dashboardData
        getSettingsAdapter().apply {
            items.clear()
            items.addAll(
                listOf(
                    PumpSmartSettingsItem(
                        0, 1,
                        getString(R.string.min_water_level),
                        R.drawable.ic_min_water_level,
                        data?.autoModeMinWaterLevel.toString()
                    ),
                    PumpSmartSettingsItem(
                        1, 1,
                        getString(R.string.max_water_level),
                        R.drawable.ic_max_water_level,
                        data?.autoModeMaxWaterLevel.toString()
                    ),
                    PumpSmartSettingsItem(
                        2, 2,
                        getString(R.string.auto_fill),
                        R.drawable.ic_auto_fill_water,
                        checked = data?.isStandByEnabled() ?: false
                    )
                )
            )
            notifyDataSetChanged()
        }
        /**
         * Add dropdown listener for selecting water levels
         */
        getSettingsAdapter().onDropdownClick = WaterLevelSelectionHandler(this)

        /**
         * Add info button listener
         */
        getSettingsAdapter().onInfoClick = InfoSheetBuilder(this)

        /**
         * Add switch listener
         */
        getSettingsAdapter().onSwitchClick = AutoModeClickHandler(this)

        /**
         * Configure RecyclerView
         */
        (binding.container as RecyclerView).apply {
            // settingsAdapter and linearLayoutManager must already be assigned here, because
            // lateinit access throws UninitializedPropertyAccessException.
            adapter = getSettingsAdapter()
            layoutManager = linearLayoutManager
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Expose getter for dashboard view model if needed externally.
     *
     * @return The DashboardViewModel used by this fragment.
     */
    open fun getDashboardViewModel(): PumpDashboardViewModel {
        return dashboardViewModelProvider
    }

    /**
     * Returns the adapter used to render smart settings from the pump.
     *
     * @return SmartSettingsAdapter instance
     */
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("requireSettingsAdapter")
    fun getSettingsAdapter(): SmartSettingsAdapter {
        // Throws UninitializedPropertyAccessException if called before settingsAdapter is
        // assigned.
        return settingsAdapter
    }

    /**
     * Provides access to the dialog.
     *
     * @return MessageDialog instance
     */
    // JVM name apart from the property's getter of the same name (platform declaration clash).
    @JvmName("requireVgDialog")
    fun getVgDialog(): MessageDialog {
        return vgDialog
    }

    /**
     * Return pump water level options from resources.
     *
     * @return IntArray of supported water levels
     */
    fun getPumpWaterLevels(): IntArray {
        // Reads the resource on every call and returns a new array each time, so callers may
        // change it freely.
        return resources.getIntArray(R.array.pump_water_levels)
    }

    /**
     * Shows a short snackbar notification with a message.
     *
     * @param message The string content to show in the snackbar.
     */
    fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message)
    }

}
