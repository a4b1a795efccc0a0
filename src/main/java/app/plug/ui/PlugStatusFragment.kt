/*
 * Shows a smart plug's status tab and lets the user act on it. onCreate fixes dashboardViewModel
 * through the overridable getDashboardViewModel(), and onCreateView then builds the binding by
 * hand. onViewCreated wires the click listeners, the connectivity dialog callbacks and the
 * four-item off-timer grid, then starts three state collectors. plugState is the shared snapshot
 * read by showWelcome, hasAlert and the power-card tap. Every one of them returns early or does
 * nothing while it is null. The info icons refill the activity-scoped ProductListViewModel list
 * before showing the injected bottom sheet, and getCoachTargets/initCoachMarks shape the tutorial
 * overlay.
 */
package app.plug.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.connection.SetupState
import coachmark.CoachMark
import coachmark.CoachMarkManager
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.PlugDashboardViewModel
import app.databinding.PlugStatusTabBinding
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.hint.overlay.PointerHintPainter
import app.hint.overlay.TutorialHintDrawer
import app.info.InfoItemAdder
import app.model.mode.BldcModeItem
import app.plug.PlugDashboardData
import app.service.CommonUtils
import app.state.DeviceState
import app.ui.adapter.ModeSpeedAdapter
import app.viewmodel.ProductListViewModel
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import repository.local.SetShowPlugCoachMark

open class PlugStatusFragment : HiltBaseFragmentCompat(), View.OnClickListener {

    /**
     * Assigned only in onCreateView, so reading it earlier (or from code that runs before the view
     * exists) throws UninitializedPropertyAccessException.
     */
    lateinit var binding: PlugStatusTabBinding

    @Inject
    lateinit var connectivityDialog: ConnectivityDialog

    @Inject
    lateinit var vgDialog: MessageDialog
    /**
     * Latest plug snapshot; while null, showWelcome returns at once, hasAlert reports false and
     * tapping the power card does nothing.
     */
    var plugState: PlugDashboardData? = null

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var coachMarkManager: CoachMarkManager

    /**
     * Filled with four fixed off-timer items in onViewCreated, and given a PlugStatusStateHandler
     * as its click callback.
     */
    @Inject
    lateinit var adapter: ModeSpeedAdapter

    @Inject
    lateinit var gridLayoutManager: GridLayoutManager

    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment
    // The getter's JVM name apart from the open getDashboardViewModel() (platform declaration clash).
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: PlugDashboardViewModel
    /**
     * Activity-scoped, so searchText and productList written here live as long as the activity and
     * are seen by any other fragment of it that asks for the same view model.
     */
    private val infoViewModel by activityViewModels<ProductListViewModel>()
    val activityDashboardViewModel by activityViewModels<PlugDashboardViewModel>()

    /** The activity's view model; the demo status tab supplies its own. */
    open fun getDashboardViewModel(): PlugDashboardViewModel = activityDashboardViewModel

    companion object {
        val CLASS_NAME: String = PlugStatusFragment::class.java.canonicalName
    }

    /**
     * Speaks a one-sentence status summary, but only when all guards pass: plugState set,
     * savingEnabled true, readSyncStatus() false, connectionState equal to SetupState.Failed.
     * Because savingEnabled is switched off at the end, the summary is produced at most once until
     * something sets savingEnabled back to true.
     */
    suspend fun showWelcome() {
        val plugData = plugState ?: return
        if (!dashboardViewModel.savingEnabled) return
        if (dashboardViewModel.readSyncStatus()) return
        if (dashboardViewModel.connectionState.value != SetupState.Failed) return
        if (!dashboardViewModel.savingEnabled) return
        // The welcome is also skipped while the plug's isWelcome is false.
        if (!plugData.isWelcome) return


        // The sentence is built as welcome, power state, active alarm, schedule, off timer,
        // holiday mode, joined by ", " for the first two gaps and " , " for the rest.
        val sb = StringBuilder()

        sb.append(getString(R.string.welcome))
        sb.append(", ")
        sb.append(
            if (plugData.isPowerOn) {
                getString(R.string.smart_plug_on)
            } else {
                getString(R.string.smart_plug_off)
            }
        )

        sb.append(", ")

        plugData.errorAlarm.apply {
            // Only the first true flag in this order is spoken: energy limit, high mains, low
            // mains, overload, holiday-mode recovery. For example, overload plus low voltage
            // yields just the low-voltage text. With no flag set nothing is appended, so ", " is
            // followed directly by " , ".
            when {
                isEnergyLimitExpired -> sb.append(getString(R.string.welcome_plug_energy_limit_reached_title))
                isMainsHighVoltage -> sb.append(getString(R.string.welcome_mains_high_title))
                isMainsLowVoltage -> sb.append(getString(R.string.welcome_mains_low_title))
                isOverLoad -> sb.append(getString(R.string.welcome_overload))
                isHolidayModeRecovery -> sb.append(getString(R.string.welcome_holiday_mode_recovery))
            }
        }

        sb.append(" , ")
        val dashboardData = dashboardViewModel.dashboardStateReadOnly.value
        val scheduleData = dashboardData.scheduleData
        val days = dashboardData.scheduleDaysData
        // Each schedule entry carries its enabled flag at index 12
        val isTimerEnabled = if (scheduleData.isNullOrBlank() || days.isNullOrBlank()) {
            false
        } else {
            scheduleData.split(",").any { it.length >= 13 && it[12] == '1' }
        }
        sb.append(
            // Schedule
            if (isTimerEnabled) {
                getString(R.string.welcome_schedule_is_enabled)
            } else {
                getString(R.string.welcome_schedule_is_disabled)
            }
        )

        sb.append(" , ")
        // Off Timer
        sb.append(
            if (plugData.isSleepTimerEnabled) {
                getString(R.string.welcome_off_timer_is_enabled)
            } else {
                getString(R.string.welcome_off_timer_is_disabled)
            }
        )

        sb.append(" , ")
        // Holiday Mode
        sb.append(
            if (plugData.holidayModeStatus) {
                getString(R.string.holiday_mode_enabled)
            } else {
                getString(R.string.holiday_mode_disabled)
            }
        )
        val text = sb.toString()

        // The welcome text and separators are always appended, so text is non-empty here and this
        // branch runs whenever the guards above passed.
        if (text.isNotEmpty()) {
            // Speech runs in a coroutine tied to the fragment's lifecycleScope and gets the
            // StringBuilder itself. savingEnabled is cleared right away, without waiting for the
            // speech to finish.
            lifecycleScope.launch { speakWelcomeText(sb) }
            dashboardViewModel.savingEnabled = false
        }
    }

    /**
     * Maps the stored connectivity option to a display state. 0 shows the dialog and returns
     * without touching the remember-choice flag; 1 means Scanning, 2 means Disconnected, and any
     * other value does nothing. Example: option 2 with showDialog false stores remember-choice
     * false and sets sessionState to Disconnected.
     */
    fun showConnectivity(showDialog: Boolean) {
        val state = when (dashboardViewModel.getProductConnectivityOption()) {
            0 -> {
                connectivityDialog.show()
                return
            }

            1 -> DeviceState.Scanning
            2 -> DeviceState.Disconnected
            else -> return
        }

        connectivityDialog.setRememberChoice(showDialog)

        if (showDialog) {
            connectivityDialog.show()
        } else {
            setDisplayMode(state)
        }
    }

    /**
     * dashboardViewModel must be set here, before onCreateView/onViewCreated, because every later
     * callback reads it. A subclass changes the source by overriding getDashboardViewModel().
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false, as the fragment contract requires. Each findViewById
        // below throws NullPointerException naming the missing resource id, so a layout lacking
        // any of these ids fails right here instead of later on first use.
        val view = inflater.inflate(R.layout.fragment_plug_status_tab, container, false)
        val bottomLine =
            view.findViewById<View>(R.id.bottom_line) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.bottom_line)}"
            )
        val clLeft = view.findViewById<CardView>(R.id.cl_left) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.cl_left)}"
        )
        val clOffTimer =
            view.findViewById<ConstraintLayout>(R.id.cl_off_timer) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.cl_off_timer)}"
            )
        val clPower = view.findViewById<ConstraintLayout>(R.id.cl_power)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.cl_power)}"
            )
        val clRight = view.findViewById<CardView>(R.id.cl_right) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.cl_right)}"
        )
        val cvPower =
            view.findViewById<CardView>(R.id.cv_power) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.cv_power)}"
            )
        val imageView3 = view.findViewById<ImageView>(R.id.imageView3)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.imageView3
                    )
                }"
            )
        val imageView4 = view.findViewById<ImageView>(R.id.imageView4)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.imageView4
                    )
                }"
            )
        val imageView5 = view.findViewById<ImageView>(R.id.imageView5)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.imageView5
                    )
                }"
            )
        val ivConnectivity =
            view.findViewById<ImageView>(R.id.iv_connectivity) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.iv_connectivity
                    )
                }"
            )
        val ivOffTimerInfo =
            view.findViewById<AppCompatImageView>(R.id.iv_off_timer_info) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.iv_off_timer_info)}"
            )
        val ivPlug = view.findViewById<ImageView>(R.id.iv_plug)
            ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.iv_plug
                    )
                }"
            )
        val ivPower =
            view.findViewById<AppCompatImageView>(R.id.iv_power) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.iv_power)}"
            )
        val ivProductInfo =
            view.findViewById<ImageView>(R.id.iv_product_info) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.iv_product_info
                    )
                }"
            )
        val ivRightInfo =
            view.findViewById<AppCompatImageView>(R.id.iv_right_info) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.iv_right_info)}"
            )
        val mask = view.findViewById<View>(R.id.mask) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.mask)}"
        )
        val rectangleLeft = view.findViewById<View>(R.id.rectangle_left) ?: throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(R.id.rectangle_left)}"
        )
        val rectangleRight =
            view.findViewById<View>(R.id.rectangle_right) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.rectangle_right)}"
            )
        val remainingTimeGroup =
            view.findViewById<Group>(R.id.remaining_time_group) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.remaining_time_group
                    )
                }"
            )
        val rvPlugOffTimer =
            view.findViewById<RecyclerView>(R.id.rv_plug_off_timer) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.rv_plug_off_timer
                    )
                }"
            )
        val tvEnergyInfo =
            view.findViewById<AppCompatTextView>(R.id.tv_energy_info) ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.tv_energy_info)}"
            )
        val tvOffTimerLabel =
            view.findViewById<AppCompatTextView>(R.id.tv_off_timer_label) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.tv_off_timer_label
                    )
                }"
            )
        val tvRemainingTime =
            view.findViewById<AppCompatTextView>(R.id.tv_remaining_time) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.tv_remaining_time
                    )
                }"
            )
        val tvRemainingTimeLabel =
            view.findViewById<AppCompatTextView>(R.id.tv_remaining_time_label) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.tv_remaining_time_label
                    )
                }"
            )
        val tvUpcomingSchedule =
            view.findViewById<AppCompatTextView>(R.id.tv_upcoming_schedule) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.tv_upcoming_schedule
                    )
                }"
            )
        val tvUpcomingScheduleLabel =
            view.findViewById<AppCompatTextView>(R.id.tv_upcoming_schedule_label) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.tv_upcoming_schedule_label
                    )
                }"
            )
        val tvUpcomingScheduleTime =
            view.findViewById<AppCompatTextView>(R.id.tv_upcoming_schedule_time) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.tv_upcoming_schedule_time
                    )
                }"
            )
        val upcomingScheduleGroup =
            view.findViewById<Group>(R.id.upcoming_schedule_group) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.upcoming_schedule_group
                    )
                }"
            )
        val viewPowerCenter =
            view.findViewById<View>(R.id.view_power_center) ?: throw NullPointerException(
                "Missing required view with ID: ${
                    view.resources.getResourceName(
                        R.id.view_power_center
                    )
                }"
            )
        // The root must be a ConstraintLayout or the cast throws ClassCastException. The arguments
        // are positional, so their order has to match the binding's constructor exactly.
        binding = PlugStatusTabBinding(
            (view as ConstraintLayout),
            clLeft,
            clOffTimer,
            clPower,
            clRight,
            cvPower,
            ivConnectivity,
            ivOffTimerInfo,
            ivPlug,
            ivPower,
            ivProductInfo,
            ivRightInfo,
            mask,
            remainingTimeGroup,
            rvPlugOffTimer,
            tvEnergyInfo,
            tvOffTimerLabel,
            tvRemainingTime,
            tvUpcomingSchedule,
            tvUpcomingScheduleTime,
            upcomingScheduleGroup
        )
        return view
    }

    /**
     * Writes straight to the view model's sessionState, so any collector of that state reacts to
     * the new mode.
     */
    fun setDisplayMode(mode: DeviceState) {
        dashboardViewModel.sessionState.value = mode
    }

    /**
     * True when any of the same five alarm flags that showWelcome speaks is set; false when
     * plugState or its alarm is absent.
     */
    fun hasAlert(): Boolean {
        val alarm = plugState?.errorAlarm ?: return false
        return with(alarm) {
            isMainsHighVoltage || isMainsLowVoltage        // mains
                    || isOverLoad
                    || isEnergyLimitExpired
                    || isHolidayModeRecovery
        }
    }

    /**
     * Runs before super so that coming back to this tab silences any pending welcome speech and
     * removes a coach mark left on screen.
     */
    override fun onResume() {
        stopSpeaking()
        hideCoachMark()
        super.onResume()
    }

    /**
     * All clickable views share this fragment as listener, and onClick tells them apart by
     * identity against the binding fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            ivProductInfo.setOnClickListener(this@PlugStatusFragment)
            ivOffTimerInfo.setOnClickListener(this@PlugStatusFragment)
            ivRightInfo.setOnClickListener(this@PlugStatusFragment)
            clLeft.setOnClickListener(this@PlugStatusFragment)
            ivConnectivity.setOnClickListener(this@PlugStatusFragment)
            cvPower.setOnClickListener(this@PlugStatusFragment)
        }
        // Remember-choice starts true whenever an option is already stored (1 or 2), and false
        // only for option 0.
        connectivityDialog.setRememberChoice(dashboardViewModel.getProductConnectivityOption() != 0)
        // Wi-Fi goes to the cloud (option 2, Disconnected), Bluetooth to the scan (option 1, Scanning), as on the pump.
        connectivityDialog.onWifiSelected = PlugWifiConnectivitySelectedHandler(this@PlugStatusFragment)
        connectivityDialog.onBluetoothSelected = PlugBleConnectivitySelectedHandler(this@PlugStatusFragment)
        connectivityDialog.setOnCancelCallback(DisplayModeBackHandler(this@PlugStatusFragment))
        // Four items with ids 0 to 3 and labels "1", "2", "4", "6", all of view type 2. With
        // spanCount 4 below they fill exactly one grid row.
        val items = ArrayList<BldcModeItem>()
        items.add(BldcModeItem(0, "1", null, 0, viewType = 2))
        items.add(BldcModeItem(1, "2", null, 0, viewType = 2))
        items.add(BldcModeItem(2, "4", null, 0, viewType = 2))
        items.add(BldcModeItem(3, "6", null, 0, viewType = 2))

        adapter.apply {
            onItemClick = PlugStatusStateHandler(this@PlugStatusFragment)
            this.items = items
        }

        // spanCount is set on the injected manager before the adapter is attached, so the first
        // layout pass already uses four columns.
        binding.rvPlugOffTimer.layoutManager = gridLayoutManager

        gridLayoutManager.spanCount = 4
        binding.rvPlugOffTimer.adapter = adapter
        // The three collectors run in the fragment's lifecycleScope, so they are cancelled when
        // the fragment is destroyed, not when only its view is.
        lifecycleScope.launch { PlugStatusTabCollector(this@PlugStatusFragment).collectStates() }
        lifecycleScope.launch { PlugStatusCollectStatesJob(this@PlugStatusFragment).run() }
        lifecycleScope.launch { PlugStatusCollector(this@PlugStatusFragment)() }
    }

    /**
     * Suspends until DataStore has committed false to the plug coach-mark preference through
     * SetShowPlugCoachMark.
     */
    override suspend fun awaitCoachMarkStep() {
        dashboardViewModel.dataStoreRepository.run {
            dataStore.edit { SetShowPlugCoachMark(it, false)() }
        }
    }

    /**
     * Taps are ignored while a coach mark is visible, so touches during the tutorial never trigger
     * actions.
     */
    override fun onClick(v: View?) {
        v ?: return
        if (coachMarkVisible) {
            return
        }
        if (v == binding.cvPower) {
            // The power card only works when the device is connected and a plugState exists.
            // Holiday mode blocks switching and only shows a snackbar.
            if (dashboardViewModel.isConnected()) {
                plugState?.run {
                    if (holidayModeStatus) {
                        vgSnackbar.showMessage(
                            message = getString(R.string.holiday_mode_is_active)
                        )
                    } else {
                        // The delay job is launched before the dialog. If deviceInfo or its
                        // nickname is null, the ?: return below leaves onClick without a dialog,
                        // but the job is already running.
                        lifecycleScope.launch { PowerButtonDelayJob(this@PlugStatusFragment)() }
                        if (plugState!!.isPowerOn) {
                            // A plug that is on gets the turn-off message with
                            // PlugStatusRefreshAction; a plug that is off gets the turn-on message
                            // with DashboardRefreshAction.
                            CommonUtils.showConfirmDialog(
                                vgDialog,
                                dashboardViewModel.deviceInfo?.productNickName
                                    ?: return,
                                getString(R.string.product_turn_off_message),
                                requireActivity(),
                                PlugStatusRefreshAction(this@PlugStatusFragment)
                            )
                        } else {
                            CommonUtils.showConfirmDialog(
                                vgDialog,
                                dashboardViewModel.deviceInfo?.productNickName
                                    ?: return,
                                getString(R.string.product_turn_on_message),
                                requireActivity(),
                                DashboardRefreshAction(this@PlugStatusFragment)
                            )
                        }
                    }
                }
            }
        } else if (v == binding.ivRightInfo) {
            // zip pairs headers with texts and stops at the shorter list: one pair here, two for
            // the off-timer sheet. Clearing productList first keeps entries from piling up across
            // taps.
            val title = getString(R.string.energy)
            val header = listOf(
                getString(R.string.what_it_does)
            )
            val sub = ArrayList<String>()
            sub.add(getString(R.string.info_plug_energy))
            infoViewModel.searchText = title
            infoViewModel.productList.clear()
            val productList = infoViewModel.productList
            header.zip(sub).forEach {
                InfoItemAdder.addItem(it.first, it.second, productList)
            }
            infoBottomSheetFragment.show(childFragmentManager, null)
        } else if (v == binding.ivConnectivity) {
            // The == true checks treat a null deviceInfo as unsupported. The dialog opens only for
            // devices with both Wi-Fi and Bluetooth; otherwise the tap does nothing.
            if (dashboardViewModel.deviceInfo?.isWifi == true &&
                dashboardViewModel.deviceInfo?.isBluetooth == true
            ) {
                showConnectivity(true)
                return
            }
        } else if (v == binding.ivOffTimerInfo) {
            val title = getString(R.string.off_timer_title)
            val header = listOf(
                getString(R.string.what_it_does),
                getString(R.string.when_to_use)
            )
            val sub = ArrayList<String>()
            sub.add(getString(R.string.info_off_timer))
            sub.add(getString(R.string.info_plug_off_timer_use))
            infoViewModel.searchText = title
            infoViewModel.productList.clear()
            val productList = infoViewModel.productList
            header.zip(sub).forEach {
                InfoItemAdder.addItem(it.first, it.second, productList)
            }
            infoBottomSheetFragment.show(childFragmentManager, null)
        } else if (v == binding.ivProductInfo) {
            // Speech is stopped before leaving, and the current deviceInfo is passed to the
            // destination under the key "selected_product".
            stopSpeaking()
            navigate(R.id.action_fragment_plug_dashboard_to_productInfoFragment, bundleOf("selected_product" to dashboardViewModel.deviceInfo))
        } else if (v == binding.clLeft) {
            stopSpeaking()
            navigate(R.id.action_fragment_plug_dashboard_to_energyMonitoringFragment, bundleOf("selected_product" to dashboardViewModel.deviceInfo))
        }
    }

    /**
     * Appends four marks to the inherited targets list in tutorial order: off timer, power card,
     * product info, connectivity. The integer given to each description string runs 1 to 4 in that
     * same order. The hint sizes come from measured widths and heights, so this must run after
     * layout, since unmeasured views report 0.
     */
    override fun getCoachTargets(): List<CoachMark> {
        val targets = this.targets
        val targetCoachMark1 = CoachMark.CoachMarkBuilder().run {
            target = binding.clOffTimer
            tutorialHintDrawer = PointerHintPainter(
                cornerRadius = 20F,
                rectWidth = binding.clOffTimer.width.toFloat(),
                rectHeight = binding.clOffTimer.height.toFloat(),
                anchorView = binding.clOffTimer,
                context = requireContext(),
                title = getString(R.string.coach_mark_off_timer_title),
                subtitle = getString(
                    R.string.coach_mark_off_timer_desc,
                    1
                )
            )
            layout = coachMarkLayoutView
            build()
        }
        targets.add(targetCoachMark1)

        val targetCoachMark2 = CoachMark.CoachMarkBuilder().run {
            target = binding.cvPower
            // The power hint is anchored at half the card's width, while the product-info and
            // connectivity hints use the icon's full width.
            tutorialHintDrawer =
                TutorialHintDrawer(
                    binding.cvPower.width / 2F,
                    binding.cvPower,
                    requireContext(),
                    getString(R.string.coach_mark_power_button_title),
                    getString(R.string.coach_mark_power_button_desc, 2),
                    false,
                    270
                )
            layout = coachMarkLayoutView
            build()
        }
        targets.add(targetCoachMark2)

        val targetCoachMark3 = CoachMark.CoachMarkBuilder().run {
            target = binding.ivProductInfo
            tutorialHintDrawer =
                TutorialHintDrawer(
                    binding.ivProductInfo.width.toFloat(),
                    binding.ivProductInfo,
                    requireContext(),
                    getString(R.string.coach_mark_product_info_title),
                    getString(R.string.coach_mark_product_info_desc, 3),
                    false,
                    270
                )
            layout = coachMarkLayoutView
            build()
        }
        targets.add(targetCoachMark3)

        val targetCoachMark4 = CoachMark.CoachMarkBuilder().run {
            target = binding.ivConnectivity
            tutorialHintDrawer =
                TutorialHintDrawer(
                    binding.ivConnectivity.width.toFloat(),
                    binding.ivConnectivity,
                    requireContext(),
                    getString(R.string.coach_mark_product_connectivity_title),
                    getString(R.string.coach_mark_product_connectivity_desc, 4),
                    false,
                    270
                )
            layout = coachMarkLayoutView
            build()
        }
        targets.add(targetCoachMark4)

        return targets
    }

    /**
     * Sizes the key views as fractions of the screen, then tightens text and margins on tall but
     * narrow devices. Example: smallest width 360dp with height 740dp gets the smaller text, 24dp
     * card margins and a 16dp power margin. A 411dp-wide device skips that block.
     */
    override fun initCoachMarks() {
        setViewSizeByScreen(binding.ivProductInfo, 0.035F, 0.075F)
        setViewSizeByScreen(binding.ivConnectivity, 0.035F, 0.075F)
        setViewSizeByScreen(binding.clPower, 0.12F, 0.26F)
        setViewSizeByScreen(binding.ivPlug, 0.16F, 0.34F)
        setViewSizeByScreen(binding.clLeft, 0.09F, 0.24F)
        setViewSizeByScreen(binding.clRight, 0.09F, 0.24F)

        val smallestScreenWidth = resources.configuration.smallestScreenWidthDp
        if (screenHeightDp > 620 && smallestScreenWidth < 370) {
            setTextSizeFromRes(binding.tvOffTimerLabel, R.dimen.text_size_16)
            setTextSizeFromRes(binding.tvEnergyInfo, R.dimen.text_size_12)
            val margin = 24.dpToPx()
            val powerMargin = 16.dpToPx()

            setBottomMargin(binding.clLeft, margin)
            setBottomMargin(binding.clRight, margin)
            setBottomMargin(binding.clPower, powerMargin)
        }
    }
}
