/*
 * Shows and edits an inverter's reserve setting through two mirrored seek bars, a default button,
 * an info panel and a settings list. onCreate takes the dashboard view model from the overridable
 * getter, onCreateView builds the FormBinding from required child views, and onViewCreated wires
 * the listeners, adapter and dialog and starts state collection, so all three must have run before
 * any listener fires. Bar releases and the default button check inverterStatus for blocking
 * conditions before calling setOperatingMode. syncSeekBars redraws both bars from inverterStatus.
 * Info sheet content is handed to the bottom sheet only through the activity-scoped
 * ProductListViewModel.
 */
package app.inverter2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Info
import androidx.viewbinding.ViewBindings
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.InverterDashboardViewModel
import app.databinding.FormBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.inverter.InverterDashboardData
import app.settings.ui.SelectionBottomSheet
import app.ui.adapter.SettingsItemAdapter
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch

/**
 * Acts as the click listener for both the info panel and the default button, and onClick tells
 * them apart by view id.
 */
open class InverterReserveFragment : HiltFragmentBase(), View.OnClickListener {
    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the
     * getDashboardViewModel function below, which would otherwise have the same signature.
     */
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: InverterDashboardViewModel
    open val sharedDashboardViewModel: InverterDashboardViewModel by activityViewModels()

    /**
     * Subclasses can override this to supply another view model. onCreate copies the result into
     * dashboardViewModel, so the override is read once per fragment instance.
     */
    open fun getDashboardViewModel(): InverterDashboardViewModel = sharedDashboardViewModel
    private val productListViewModel: ProductListViewModel by activityViewModels()
    val smartSettingsViewModel: ProfileFormViewModel by activityViewModels()
    private lateinit var binding: FormBinding

    var isPowerAvailable: Boolean = false

    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var inverterSmartSettingsAdapter: SettingsItemAdapter
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var dayTimeLoadUsageDialog: MessageDialog
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    lateinit var bottomSheetFragment: SelectionBottomSheet

    /**
     * While this is null, the default button and bar releases do nothing and syncSeekBars leaves
     * the bars where they are.
     */
    var inverterStatus: InverterDashboardData? = null

    /**
     * Each option's id matches its index in the list, 0 through 7.
     */
    val powerCutOptions: List<PowerCut> = listOf(
        PowerCut(
            0,
            "No Force Cut",
            14400
        ),
        PowerCut(
            1,
            "06:00 PM",
            32400
        ),
        PowerCut(
            2,
            "07:00 PM",
            34200
        ),
        PowerCut(
            3,
            "08:00 PM",
            36000
        ),
        PowerCut(
            4,
            "09:00 PM",
            37800
        ),
        PowerCut(
            5,
            "10:00 PM",
            39600
        ),
        PowerCut(
            6,
            "11:00 PM",
            41400
        ),
        PowerCut(
            7,
            "00:00 AM",
            0
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view is inflated without attaching it, because the fragment framework adds the
        // returned root to container itself.
        val view = inflater.inflate(R.layout.fragment_inverter_reserve_power, container, false)

        // Looks up a required child view and fails with the missing view's resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnDefault = requireChild<Button>(R.id.btn_default)
        val ivPerformance = requireChild<AppCompatImageView>(R.id.iv_performance)
        val ivPerformanceInfo = requireChild<AppCompatImageView>(R.id.iv_performance_info)
        val rvReservePower = requireChild<RecyclerView>(R.id.rv_reserve_power)
        val sbBatteryBackup = requireChild<SeekBar>(R.id.sb_battery_backup)
        val sbPerformance = requireChild<SeekBar>(R.id.sb_performance)
        val tvBatteryBackup = requireChild<AppCompatTextView>(R.id.tv_battery_backup)
        val tvNote = requireChild<AppCompatTextView>(R.id.tv_note)
        val tvPerformance = requireChild<AppCompatTextView>(R.id.tv_performance)
        val tvPerformance2 = requireChild<AppCompatTextView>(R.id.tv_performance_2)
        val tvPerformanceHigh = requireChild<AppCompatTextView>(R.id.tv_performance_high)
        val tvPerformanceLow = requireChild<AppCompatTextView>(R.id.tv_performance_low)
        val tvBatteryBackupHigh = requireChild<AppCompatTextView>(R.id.tv_tv_battery_backup_high)
        val tvBatteryBackupLow = requireChild<AppCompatTextView>(R.id.tv_tv_battery_backup_low)
        // The layout's root must be a ScrollView, or this cast throws ClassCastException.
        val root = view as ScrollView

        binding = FormBinding(
            root, btnDefault, ivPerformance, ivPerformanceInfo, rvReservePower,
            sbBatteryBackup, sbPerformance, tvBatteryBackup, tvNote, tvPerformance, tvPerformance2,
            tvPerformanceHigh, tvPerformanceLow, tvBatteryBackupHigh, tvBatteryBackupLow
        )

        return root
    }

    /**
     * A LayoutManager can be attached to only one RecyclerView, and linearLayoutManager is a field
     * that outlives this view. Releasing it here lets onViewCreated attach it to the next view
     * without an exception.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Detach the layout manager from the recycler view
        (binding.panelC as RecyclerView).layoutManager = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is false when deviceInfo is null or isSolar is not true.
        isPowerAvailable = dashboardViewModel.deviceInfo?.isSolar == true

        binding.panelB.setOnClickListener(this)

        (binding.seekBarB as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    // Only user drags are mirrored, since setting progress from code calls this
                    // listener again with fromUser false and would otherwise bounce between the
                    // bars. The bars' values (progress 0..6 + 1) always sum to 8: dragging B to 2
                    // puts A at 6.
                    (binding.seekBarA as SeekBar).progress = (6 - progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            // Releasing B passes its value, progress + 1, with panelBToggle true, so it is sent
            // unchanged: progress 3 sends 4.
            override fun onStopTrackingTouch(bar: SeekBar) { applyReserveSelection(this@InverterReserveFragment, true, bar.progress + 1) }
        })
        (binding.seekBarA as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    (binding.seekBarB as SeekBar).progress = (6 - progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}
            // A's value is passed unconverted with panelBToggle false, and applyReserveSelection
            // maps it back to B's scale. Progress 1 (value 2) sends 7 - 2 + 1 = 6, the value B
            // shows after mirroring (progress 5).
            override fun onStopTrackingTouch(bar: SeekBar) { applyReserveSelection(this@InverterReserveFragment, false, bar.progress + 1) }
        })
        binding.button.setOnClickListener(this)

        // Row taps reach NightCutTimeListener only while the device is connected and are ignored
        // otherwise.
        inverterSmartSettingsAdapter.onItemClickListener = { selected ->
            if (dashboardViewModel.isConnected()) {
                NightCutTimeListener(this@InverterReserveFragment)(selected)
            }
        }

        // The item's id selects the sheet text, and ids other than 0, 1 and 2 open an empty sheet.
        inverterSmartSettingsAdapter.onInfoClickListener = { item ->
            showInfoSheet(item.id)
        }


        (binding.panelC as RecyclerView).adapter = inverterSmartSettingsAdapter
        (binding.panelC as RecyclerView).layoutManager = linearLayoutManager

        dayTimeLoadUsageDialog.configure(
            title = getString(R.string.day_time_load_usage_dialog_title),
            message = getString(R.string.info_day_time_load_usage),
            positiveText = getString(R.string.yes),
            negativeText = getString(R.string.no),
            drawableRes = R.drawable.img_exclamation
        )
        // Yes runs DismissSheetAndRefreshAction and No runs DismissTabSheetAction, each given this
        // fragment.
        dayTimeLoadUsageDialog.onPositive = DismissSheetAndRefreshAction(this)
        dayTimeLoadUsageDialog.onNegative = DismissTabSheetAction(this)


        // Collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed and started again by the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            collectStatesContinuation()
        }
    }

    override fun onClick(v: View) {
        // All clicks are ignored while disconnected.
        if (dashboardViewModel.isConnected()) {
            when (v.id) {
                binding.panelB.id -> {
                    showInfoSheet(0)
                }

                binding.button.id -> {
                    // With no inverterStatus yet, the default button does nothing.
                    inverterStatus?.let { status ->
                        val isBackupModeAvailable = status.isBackupModeBit8Set()
                        val isHolidayModeEnabled = status.isHolidayModeEnabled
                        val isPowerOnEnabled = status.isPowerOn
                        val isApplianceModeEnabled = status.isApplianceModeEnabled
                        // Any one of four conditions blocks the change. The message names the
                        // first that holds, checked in the order below, so a status with both
                        // power off and holiday mode shows ups_switch_off.
                        if(isBackupModeAvailable || !isPowerOnEnabled || isHolidayModeEnabled || isApplianceModeEnabled){
                            val message = when {
                                isBackupModeAvailable -> R.string.main_already_available
                                !isPowerOnEnabled -> R.string.ups_switch_off
                                isHolidayModeEnabled -> R.string.holiday_mode_active
                                else -> R.string.appliance_mode_active
                            }
                            vgSnackbar.showMessage(message = getString(message))
                        } else {
                            // SetDefaultSuspendLambda is started without waiting for it, so
                            // setOperatingMode below does not wait for it to complete.
                            lifecycleScope.launch {
                                SetDefaultSuspendLambda(this@InverterReserveFragment).invokeSuspend()
                            }
                            // This sends MAX_BACKUP_MODE, which is 0, and syncSeekBars likewise
                            // treats a voltageRegulatorValue of 0 as the state with the button at
                            // full opacity.
                            dashboardViewModel.setOperatingMode(MAX_BACKUP_MODE)
                        }
                    }

                }
            }
        }
    }

    /**
     * Builds a two-entry info list for clickedId 0 (the info panel), 1 or 2 and shows
     * infoBottomSheetFragment. The content goes to the sheet only through the shared
     * ProductListViewModel, not through arguments.
     */
    fun showInfoSheet(clickedId: Int) {
        val info = getString(R.string.what_it_does)
        val info1 = getString(R.string.when_to_use)
        // These headings are shared by every sheet, and the zip below pairs them with desItems by
        // position.
        val items = listOf(info, info1)

        val title: String
        val desItems = mutableListOf<String>()

        when(clickedId) {
            0 -> {
                title = getString(R.string.maximum_backup_or_performance)
                desItems.add(getString(R.string.max_per_back_des_1))
                desItems.add(getString(R.string.max_per_back_des_2))
            }

            1 -> {
                title = getString(R.string.daytime_load_usage)
                desItems.add(getString(R.string.day_time_load_usage_des_1))
                desItems.add(getString(R.string.day_time_load_usage_des_2))
            }

            2 -> {
                title = getString(R.string.night_forced_cut_time)
                desItems.add(getString(R.string.night_des_1))
                desItems.add(getString(R.string.night_des_2))
            }

            else -> {
                // No descriptions are added here, so the zip below yields an empty list and the
                // sheet opens with an empty title and no entries.
                title = ""
            }
        }

        productListViewModel.apply {
            searchText = title
            // The list is cleared first so entries from an earlier sheet are not shown again.
            productList.clear()
            // zip stops at the shorter list, so two headings with two descriptions give two Info
            // items.
            this.productList.addAll(items.zip(desItems) { heading, text -> Info(heading, text) })
        }

        infoBottomSheetFragment.show(
            parentFragmentManager,
            null
        )
    }

    /**
     * Setting progress from code reports fromUser false, so redrawing both bars here does not
     * trigger the mirroring listeners.
     */
    fun syncSeekBars() {
        inverterStatus?.let {
            val progress = it.voltageRegulatorValue
            // A regulator value of 0 puts the bars at a preset split chosen by powerMode.
            // powerMode 1 gives B progress 5 and A 1, and any other value gives B 4 and A 2. Both
            // splits sum to 6, like a user drag.
            if (progress == 0) {
                (binding.seekBarB as SeekBar).progress = (if (it.powerMode == 1) 6 else 5) - 1
                (binding.seekBarA as SeekBar).progress = (if (it.powerMode == 1) 2 else 3) - 1
                // The default button is at full opacity only in this zero-value case.
                binding.button.alpha = 1f
            } else {
                (binding.seekBarB as SeekBar).progress = progress - 1
                (binding.seekBarA as SeekBar).progress = (7 - progress)
                // A nonzero value v has set B to progress v - 1 and A to 7 - v, which also sum to
                // 6 (v = 3 gives B 2 and A 4), and the button is dimmed to half opacity.
                binding.button.alpha = 0.5f
            }
        }
    }



    /**
     * One night cut choice: an id, the label shown for it and the timeData value that goes with
     * it.
     */
    data class PowerCut(
        val id: Int,
        val time: String,
        val timeData: Int
    )

    companion object {

        /**
         * Operating mode sent by the default button.
         */
        private const val MAX_BACKUP_MODE = 0

        /**
         * Called when either bar is released: panelBToggle tells which bar, and seekBar is that
         * bar's value, progress + 1. It lives in the companion yet reads the private binding,
         * which Kotlin allows because the companion is nested in the class.
         */
        fun applyReserveSelection(
            fragment: InverterReserveFragment,
            panelBToggle: Boolean,
            seekBar: Int
        ) {
            // With no inverterStatus the release is dropped, and the bars keep the dragged
            // position.
            fragment.inverterStatus?.let { status ->
                val isBackupModeAvailable = status.isBackupModeBit8Set()
                val isHolidayModeEnabled = status.isHolidayModeEnabled
                val isPowerOnEnabled = status.isPowerOn
                val isApplianceModeEnabled = status.isApplianceModeEnabled
                // These are the same four blocking checks and message order as the default button,
                // but the message appears as a toast, and syncSeekBars then snaps the dragged bars
                // back to the stored state.
                if(isBackupModeAvailable || !isPowerOnEnabled || isHolidayModeEnabled || isApplianceModeEnabled){
                    val message = when {
                        isBackupModeAvailable -> R.string.main_already_available
                        !isPowerOnEnabled -> R.string.ups_switch_off
                        isHolidayModeEnabled -> R.string.holiday_mode_active
                        else -> R.string.appliance_mode_active
                    }
                    fragment.showToast(fragment.getString(message))
                    fragment.syncSeekBars()
                } else {
                    // Values 1 and 7 vibrate the device. Each bar's raw value is checked here
                    // before any conversion.
                    if (seekBar == 1 || seekBar == 7) {
                        fragment.lifecycleScope.launch {
                            fragment.vibrateDevice()
                        }
                    }
                    // The second bar runs on the mirrored scale
                    fragment.dashboardViewModel.setOperatingMode(
                        if (panelBToggle) seekBar else (7 - seekBar) + 1
                    )
                    fragment.showToast(fragment.getString(R.string.info_regulator))
                    // After a change the default button is dimmed to half opacity, matching
                    // syncSeekBars for a nonzero regulator value.
                    fragment.binding.button.alpha = 0.5f
                }

            }

        }
    }
}
