/*
 * Shows the plug's settings as a fixed list of rows and passes row taps to handler objects that
 * call back into this fragment. Three view models are shared at activity scope. The dashboard one
 * is cached in onCreate, then read by the collectors started in onViewCreated. The rows are
 * rebuilt from scratch each time the view is created, and the click handlers are attached only
 * after the adapter and layout manager are set. Two helpers open bottom sheets: one edits
 * holiday-mode dates and sends them on as a command, the other fills the shared product-list view
 * model with info entries before showing the info sheet.
 */
package app.plug.ui

import androidx.constraintlayout.widget.ConstraintLayout
import app.model.Info
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.PlugDashboardViewModel
import app.databinding.ProfileSettingsBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.model.SettingsItem
import app.plug.PlugDashboardData
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.ItemListAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smart.view.stabilizer.HolidayModeBottomSheetFragment
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch

open class PlugSmartTabFragment : HiltBaseFragmentAlt() {

    /**
     * Assigned in onCreateView, so any read before that throws.
     */
    private lateinit var binding: ProfileSettingsBinding
    @Inject
    lateinit var settingsAdapter: ItemListAdapter
    @Inject
    lateinit var vgDialog: MessageDialog

    // ViewModel created in fragment can also share data if they share same activity context like below.

    private val infoViewModelProvider: Lazy<ProductListViewModel> = activityViewModels()   // Use by viewModel common in activity

    private val deviceViewModelProvider: Lazy<ProfileFormViewModel> = activityViewModels()   // Use by viewModel common in activity
    /**
     * Kept as a Lazy, so the view model is resolved on first read and the same instance is
     * returned after that.
     */
    private val dashboardViewModelProvider: Lazy<PlugDashboardViewModel> = activityViewModels()

    /**
     * Set in onCreate from dashboardViewModelRef, so reading it before onCreate throws.
     */
    open lateinit var dashboardViewModel: PlugDashboardViewModel

    val dashboardViewModelRef: PlugDashboardViewModel
        get() = dashboardViewModelProvider.value

    val deviceViewModel: ProfileFormViewModel
        get() = deviceViewModelProvider.value

    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    @Inject
    lateinit var helperSheet: PlugDashboardData
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    @Inject
    lateinit var linearLayoutManager: LinearLayoutManager
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the fragment is attached and the activity-scoped view
        // model can be resolved; later code reads this field instead.
        dashboardViewModel = dashboardViewModelRef
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_plug_smart_tab, container, false)
        // The binding is built by hand from the inflated root and its recycler view, so the cast
        // throws if the layout's root is not a ConstraintLayout.
        binding = ProfileSettingsBinding(view as ConstraintLayout, view.findViewById(R.id.recycler_view), 0)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each collector runs in its own coroutine because collecting suspends, and two collectors
        // in one coroutine would keep the second from ever starting.
        lifecycleScope.launch {
            collectStates()
        }

        lifecycleScope.launch {
            PlugSmartTabCollector(this@PlugSmartTabFragment).collectStates()
        }
        // The adapter is injected and onViewCreated can run again when the view is recreated, so
        // clearing it first stops the five rows from being appended twice.
        settingsAdapter.items.clear()
        settingsAdapter.notifyDataSetChanged()

        // Handlers receive the ids 0 to 4, which match the row order. The holiday-mode row starts
        // with an off description.
        settingsAdapter.addItem(
            SettingsItem(
                id = 0,
                title = getString(R.string.holiday_mode),
                desc = getString(R.string.off_),
                iconId = R.drawable.ic_holiday_mode
            )
        )

        settingsAdapter.addItem(
            SettingsItem(
                id = 1,
                title = getString(R.string.itds),
                iconId = R.drawable.ic_bldc_scheduler
            )
        )
        settingsAdapter.addItem(
            SettingsItem(
                id = 2,
                title = getString(R.string.power_on_state),
                iconId = R.drawable.ic_energy_plug,
                checked = true
            )
        )

        settingsAdapter.addItem(
            SettingsItem(
                id = 3,
                title = getString(R.string.loop_timer),
                iconId = R.drawable.ic_fan_timer,
                isClickable = false
            )
        )
        settingsAdapter.addItem(
            SettingsItem(
                id = 4,
                title = getString(R.string.child_lock),
                iconId = R.drawable.ic_iris_child_lock,
                isClickable = false
            )
        )

        binding.recyclerView.adapter = settingsAdapter
        binding.recyclerView.layoutManager = linearLayoutManager


        // Handlers are set last and each holds this fragment to call back into it.
        // A row's switch runs its setting, the power-on state row (the one whose row is clickable and
        // shows its state) opens its choices, every row's info icon its info sheet.
        settingsAdapter.onSwitchClick = SettingItemClickHandler(this)
        settingsAdapter.onItemClick = PowerOnStateClickHandler(this)
        settingsAdapter.onSecondaryClick = PlugInfoDialogAction(this)
    }

    /**
     * Either date may be null and is passed as is. The command and dates the sheet reports are
     * forwarded unchanged to sendCommandWithDates.
     */
    internal fun showHolidayModeEditDialog(startDate: String?, endDate: String?) {
        val title = getString(R.string.select_date)
        HolidayModeBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString("TITLE", title)
                putString("start_date", startDate)
                putString("end_date", endDate)
            }
            onDateSelected = { command, start, end ->
                dashboardViewModel.sendCommandWithDates(
                    command,
                    start,
                    end
                )
            }
        }.show(parentFragmentManager, null)
    }

    internal fun showInfoBottomSheet(
        settingsItem: String,
        description: String,
        usage: String,
        note: String
    ) {
        // Two heading labels, plus an empty third only when note has text.
        val animationFiles = arrayListOf<String>().apply {
            add(getString(R.string.what_it_does))
            add(getString(R.string.when_to_use))
            if (!note.isBlank()) add(element = "")
        }
        // Always three descriptions; zip stops at the shorter list, so a blank note yields two
        // items, otherwise three.
        val descriptions = arrayListOf<String>().apply { add(element = description); add(usage); add(element = note) }
        infoViewModelProvider.value.apply {
            this.searchText = settingsItem
            // The list is cleared first, so entries for a previously shown setting do not mix with
            // the new ones.
            productList.clear()
            // A blank note gives two Info entries, what_it_does with description and when_to_use
            // with usage. Any other note adds a third entry that carries the note.
            productList.addAll(animationFiles.zip(descriptions, transform = ::Info))
        }
        infoBottomSheetFragment.show(parentFragmentManager, null)
    }
}
