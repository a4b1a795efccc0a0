/*
 * Shows the inverter's alarm settings screen: a settings list plus a load-exceed field with an
 * info icon. onCreateView inflates the layout and builds the binding by hand, failing at once if a
 * required view is absent. onViewCreated then wires the adapter, layout manager and click
 * handlers, and starts collecting state for as long as the view lives. The dashboard view model is
 * taken once in onCreate through an overridable hook. showAlarmInfo fills the activity-scoped list
 * view model and opens an info bottom sheet.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import com.lorriro.smartv2.R
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.InverterDashboardViewModel
import app.databinding.AlarmSettingBinding
import app.dialog.SnackbarDialog
import app.inverter.InverterDashboardData
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.ClickDispatchListener2
import app.ui.adapter.ClickDispatcher2
import app.ui.adapter.SettingsItemAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import app.model.Info
import kotlinx.coroutines.launch

/**
 * Open for subclassing, but the lifecycle callbacks here are final, which leaves
 * getDashboardViewModel as the hook this class declares for subclasses.
 */
open class InverterSmartSettingsFragment2 : HiltBaseFragment() {
    /**
     * Must be assigned before onViewCreated runs, because that method reads it and sets listeners
     * on it.
     */
    lateinit var inverterSmartSettingsAdapter: SettingsItemAdapter
    /**
     * Outlives each view; onDestroyView detaches it so the next RecyclerView can take it, since a
     * LinearLayoutManager can be attached to only one RecyclerView at a time.
     */
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Assigned only in onCreateView, and only when every required view is found; reading it before
     * then throws.
     */
    lateinit var binding: AlarmSettingBinding
    /**
     * Shown by showAlarmInfo, so it must be assigned before that method is called.
     */
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    /**
     * Activity-scoped, so the title and rows that showAlarmInfo writes here are visible to
     * anything else using the same activity scope.
     */
    private val alarmSettingsViewModel: ProductListViewModel by activityViewModels()
    /**
     * Filled once in onCreate from getDashboardViewModel, so a subclass that overrides the hook
     * decides which instance this holds.
     */
    lateinit var cachedDashboardViewModel: InverterDashboardViewModel
    /**
     * Default result of getDashboardViewModel, resolved from the activity's ViewModelStore on
     * first access.
     */
    private val sharedDashboardViewModel: InverterDashboardViewModel by activityViewModels()
    lateinit var bottomSheetFragment: SelectionBottomSheet
    val advancedSettingsViewModel: ProfileFormViewModel by activityViewModels()
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var alarmSettings: InverterDashboardData

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cachedDashboardViewModel = getDashboardViewModel()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        val root = inflater.inflate(R.layout.fragment_inverter_smart_alarm_settings, container, false)
        // Receives the ID of the first required view found missing, in the order checked below,
        // and is used only to build the error message.
        val id: Int
        val atvLoadExceed = ViewBindings.findChildViewById<MaterialAutoCompleteTextView>(root, R.id.atv_load_exceed)
        if (atvLoadExceed != null) {
            val constraintLayout = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.constraint_layout)
            if (constraintLayout != null) {
                val cvLoadExceed = ViewBindings.findChildViewById<CardView>(root, R.id.cv_load_exceed)
                if (cvLoadExceed != null) {
                    val ivLoadExceedInfo = ViewBindings.findChildViewById<ImageView>(root, R.id.iv_load_exceed_info)
                    if (ivLoadExceedInfo != null) {
                        val rvAlarmSettings = ViewBindings.findChildViewById<RecyclerView>(root, R.id.rv_alarm_settings)
                        if (rvAlarmSettings != null) {
                            val tilLoadExceed = ViewBindings.findChildViewById<TextInputLayout>(root, R.id.til_load_exceed)
                            if (tilLoadExceed != null) {
                                val tvLoadExceed = ViewBindings.findChildViewById<AppCompatTextView>(root, R.id.tv_load_exceed)
                                if (tvLoadExceed != null) {
                                    // root must be a ConstraintLayout or this cast throws; of the
                                    // seven views checked, only these four go into the binding.
                                    val alarmSetting = AlarmSettingBinding(root as ConstraintLayout, atvLoadExceed, ivLoadExceedInfo, rvAlarmSettings)
                                    binding = alarmSetting
                                    return root
                                } else {
                                    id = R.id.tv_load_exceed
                                }
                            } else {
                                id = R.id.til_load_exceed
                            }
                        } else {
                            id = R.id.rv_alarm_settings
                        }
                    } else {
                        id = R.id.iv_load_exceed_info
                    }
                } else {
                    id = R.id.cv_load_exceed
                }
            } else {
                id = R.id.constraint_layout
            }
        } else {
            id = R.id.atv_load_exceed
        }
        // For example, if til_load_exceed is absent but every view checked before it exists, id
        // holds that ID and the message names its full resource name.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the layout manager here is what lets onViewCreated hand the same manager to a
        // recreated RecyclerView without an error.
        binding.rvAlarmSettings?.layoutManager = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The info icon and the load-exceed field each pass their own code to a click dispatcher;
        // the adapter gets separate handlers for info taps and item taps.
        binding.ivLoadExceedInfo.setOnClickListener(ClickDispatchListener2(this, 18))
        inverterSmartSettingsAdapter.onInfoClickListener = AlarmItemClickHandler(this)
        val recyclerView = binding.rvAlarmSettings
        recyclerView.adapter = inverterSmartSettingsAdapter
        recyclerView.layoutManager = linearLayoutManager
        binding.atvLoadExceed.setOnClickListener(ClickDispatcher2(this, 16))
        inverterSmartSettingsAdapter.onItemClickListener = ApplianceItemClickHandler(this)
        // Runs in the view's lifecycle scope, so collection stops when the view is destroyed and
        // starts again with the next view.
        viewLifecycleOwner.lifecycleScope.launch {
            AlarmSettingStatesCollector(this@InverterSmartSettingsFragment2).collectStates()
        }
    }

    /**
     * Default hook returning the activity-scoped instance; it is called once, from onCreate.
     */
    open fun getDashboardViewModel(): InverterDashboardViewModel {
        return sharedDashboardViewModel
    }

    /**
     * For setting 0, 1 or 2, a title is chosen and two text entries are added, so zip yields two
     * Info rows, each pairing a heading from titles with its text. Any other value leaves the
     * title empty and infoArray with no entries, so zip yields no rows.
     */
    fun showAlarmInfo(setting: Int) {
        val titles = listOf(getString(R.string.what_it_does), getString(R.string.when_to_use))
        val infoArray = ArrayList<String>()
        var title = ""
        when (setting) {
            INITIAL_ALARM_TYPE -> {
                title = getString(R.string.alarm_if_load_exceeds)
                infoArray.add("")
                infoArray.add("")
            }
            1 -> {
                title = getString(R.string.advance_battery_low_alarm)
                infoArray.add("")
                infoArray.add("")
            }
            2 -> {
                title = getString(R.string.main_changeover_buzzer)
                infoArray.add("")
                infoArray.add("")
            }
        }
        alarmSettingsViewModel.searchText = title
        // Cleared before adding so that rows from an earlier call don't stay in the shared list.
        alarmSettingsViewModel.productList.clear()
        // Pairs each heading with its description
        alarmSettingsViewModel.productList.addAll(titles.zip(infoArray) { heading, text -> Info(heading, text) })
        infoBottomSheetFragment.show(childFragmentManager, null)
    }

    companion object {
        /**
         * The value of setting that selects the load-exceed alarm info.
         */
        const val INITIAL_ALARM_TYPE = 0
    }
}
