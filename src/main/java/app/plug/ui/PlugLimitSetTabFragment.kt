/*
 * Shows a recycler list of four limit options (low cut, high cut, current limit, energy limit)
 * backed by the injected adapter, and hooks the adapter's click, switch and long-click callbacks
 * to handler objects that receive this fragment. `onCreate` copies the activity-scoped dashboard
 * view model into `dashboardViewModel`, which `maxCurrentAmps` reads, so that property must not be
 * read before `onCreate` runs. `onCreateView` builds the binding by hand, and `onViewCreated` then
 * fills the list and launches two collectors.
 */
package app.plug.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.smartv2.R
import app.ui.adapter.EnergyLimitAdapter
import app.databinding.RecyclerLayoutBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.settings.ui.SelectionBottomSheet
import app.plug.PlugDashboardData
import app.plug.PlugOption
import app.viewmodel.ProfileFormViewModel
import app.viewmodel.ProductListViewModel
import app.dashboard2.PlugDashboardViewModel
import app.dashboard.sheets.InfoBottomSheetFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class PlugLimitSetTabFragment : HiltInjectedFragment() {

    companion object {
        /** Appends the volt unit to a voltage value. */
        @JvmStatic
        fun formatVoltage(volts: Int): String = "$volts V"
        /**
         * Starting value for `selectedLimit`.
         */
        const val INITIAL_INDEX = 0
    }

    @Inject lateinit var settingsAdapter: EnergyLimitAdapter

    val dialogViewModel: ProfileFormViewModel by activityViewModels()
    val detailViewModel: ProductListViewModel by activityViewModels()
    open val plugDashboardViewModel: PlugDashboardViewModel by activityViewModels()

    /**
     * Assigned in `onCreate`; reading it earlier throws `UninitializedPropertyAccessException`.
     */
    open lateinit var dashboardViewModel: PlugDashboardViewModel
    lateinit var bottomSheetFragment: SelectionBottomSheet
    @Inject lateinit var linearLayoutManager: LinearLayoutManager
    var selectedLimit = INITIAL_INDEX

    // ── Dynamic max current based on connected device model ─────────
    /**
     * Returns the maximum allowed current in Amperes:
     * 16 when the connected device's product name contains "16A", otherwise 10.
     */
    val maxCurrentAmps: Int
        get() {
            // A missing device info or product name falls back to an empty string, which gives 10;
            // a name such as "Plug 16A" gives 16.
            val name = dashboardViewModel.deviceInfo?.productName ?: ""
            return if (name.contains("16A")) 16 else 10
        }

    var plugInfo: PlugDashboardData? = null
    lateinit var binding: RecyclerLayoutBinding
    lateinit var timerHolder: InfoBottomSheetFragment
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var vgDialog: MessageDialog

    var pendingCut: Int = 0
    var pendingLimit: Int = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both properties are open, so a subclass can override either one.
        dashboardViewModel = plugDashboardViewModel
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to the container here, because the fragment manager adds it
        // itself.
        val root = inflater.inflate(R.layout.fragment_plug_limit_set_tab, container, false)
        var recyclerView: RecyclerView? = null
        recyclerView = root.findViewById(R.id.recycler_view)
        // `findViewById` returns null when the layout lacks this id, so the resource name is put
        // into the exception message.
        if (recyclerView == null) {
            val name = root.resources.getResourceName(R.id.recycler_view)
            throw NullPointerException("Missing required view with ID: $name")
        }
        // The layout's root must be a `ConstraintLayout`, or this cast throws.
        val binding = RecyclerLayoutBinding(root as ConstraintLayout, recyclerView, 0)
        this.binding = binding
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is injected and can outlive the view, so it is cleared first; otherwise each
        // new view would add the four rows again.
        settingsAdapter.items.clear()
        settingsAdapter.notifyDataSetChanged()

        val cutTitle = getString(R.string.low_cut)
        settingsAdapter.addItem(PlugOption(0, 2, cutTitle))

        val highCutTitle = getString(R.string.high_cut)
        settingsAdapter.addItem(PlugOption(1, 2, highCutTitle))

        val limitTitle = getString(R.string.current_limit)
        settingsAdapter.addItem(PlugOption(2, 2, limitTitle))

        val energyLimitTitle = getString(R.string.energy_limit)
        // The energy-limit row starts disabled but is still visible.
        settingsAdapter.addItem(PlugOption(3, 1, energyLimitTitle, enabled = false, isVisible = true))

        LinearLayoutManager(context)
        settingsAdapter.clickListener = CutTypeSelectHandler(this@PlugLimitSetTabFragment)
        settingsAdapter.switchListener = EnergyLimitToggleHandler(this@PlugLimitSetTabFragment)
        settingsAdapter.longClickListener = InfoSheetUpdater(this@PlugLimitSetTabFragment)

        binding.rvBillProduct.apply {
            adapter = settingsAdapter
            layoutManager = this@PlugLimitSetTabFragment.linearLayoutManager
        }

        // Each collector gets its own coroutine, so they run side by side, and both are cancelled
        // with the fragment's lifecycle.
        lifecycleScope
            .launch { collectStates() }

        lifecycleScope
            .launch { collectLimitTabLoaded() }
    }

    // ── Helpers ─────────────────────────────────────────────────────

    /**
     * Formats a duration given in seconds as hours, minutes and seconds
     * via R.string.energy_limit_duration_format.
     */
    fun formatDuration(totalSeconds: Int): String {
        // For example, 3725 seconds gives h = 1.
        val h = totalSeconds / 3600
        // This is (3725 % 3600) / 60 = 125 / 60 = 2, because the operators group from left to
        // right.
        val m = totalSeconds % 3600 / 60
        // This gives 3725 % 60 = 5, so the result is 1 h 2 m 5 s.
        val s = totalSeconds % 60
        return getString(R.string.energy_limit_duration_format, h, m, s)
    }

    /** Formats an energy value via R.string.energy_limit_unit_format. */
    fun formatEnergyUnit(value: Float): String = getString(R.string.energy_limit_unit_format, value)

}
