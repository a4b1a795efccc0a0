/*
 * Shows the switch status tab: a two-column grid of switch cards, a master power card and
 * connectivity and product-info icons, plus coach marks and a spoken welcome summary. The view
 * model comes from getDashboardViewModel() in onCreate, the view tree and binding are built in
 * onCreateView, and onViewCreated wires the adapter, click handlers and dialog callbacks before
 * launching the state collectors. Clicks go through onClick and are ignored while a coach mark is
 * visible. buildWelcomeMessage reads switchState and the view model's dashboard state to build one
 * phrase, and clears savingEnabled once it has spoken so it runs only once.
 */
package app.talvizo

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
import androidx.constraintlayout.widget.Guideline
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coachmark.CoachMark
import coachmark.CoachMarkManager
import app.databinding.FragmentTalviZoStatusTabBinding
import app.dashboard2.TalviZoDashboardViewModel
import androidx.datastore.preferences.core.edit
import app.device.status.PairingResult
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.hint.overlay.PointerHintPainter
import app.hint.overlay.TutorialHintDrawer
import app.service.CommonUtils
import app.state.DeviceState
import app.ui.adapter.SwitchStatusTabAdapter
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import repository.local.SetShowTalviZoCoachMark
import talvizo.DashboardData
import talvizo.Option

/**
 * The lateinit collaborators are used from onViewCreated and onClick, so each must be assigned
 * before the view is created.
 */
open class TalviZoStatusFragment : HiltCreateFragmentBase(), View.OnClickListener {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Built by hand in onCreateView rather than inflated through the binding class, so it exists
     * only after onCreateView has run.
     */
    lateinit var binding: FragmentTalviZoStatusTabBinding

    lateinit var connectivityDialog: ConnectivityDialog
    lateinit var vgDialog: MessageDialog
    lateinit var switchAdapter: SwitchStatusTabAdapter
    lateinit var gridLayoutManager: GridLayoutManager
    lateinit var coachMarkManager: CoachMarkManager
    lateinit var vgSnackbar: SnackbarDialog

    // The getter's JVM name apart from the open getDashboardViewModel() (platform declaration clash).
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: TalviZoDashboardViewModel

    // Shared with the hosting activity
    open val activityViewModel: TalviZoDashboardViewModel by activityViewModels()

    /**
     * Defaults to the activity-scoped model; a subclass can override this to supply another
     * instance, which onCreate stores in dashboardViewModel.
     */
    open fun getDashboardViewModel(): TalviZoDashboardViewModel = activityViewModel

    /**
     * Latest dashboard snapshot for this product; null until set, and the power click and welcome
     * message both stop early while it is null.
     */
    var switchState: DashboardData? = null

    /**
     * True only when the fragment has a snapshot and at least one of the four alarm flags is set;
     * a null snapshot or null alarm gives false.
     */
    fun hasActiveError(fragment: TalviZoStatusFragment): Boolean {
        return fragment.switchState?.errorAlarm?.let {
            it.isActive || it.isTriggered || it.isMuted || it.isDismissed
        } == true
    }

    /**
     * Maps a numeric switch icon code to a drawable; codes 2 to 22 each have their own icon, and
     * null or any other code, such as 1 or 23, falls back to the bulb.
     */
    fun getRoomIconRes(switchIcon: Int?): Int {
        return when (switchIcon) {
            2 -> R.drawable.ic_fan
            3 -> R.drawable.ic_tv
            4 -> R.drawable.ic_audio_device
            5 -> R.drawable.ic_mobile_charger
            6 -> R.drawable.ic_plug_outlet
            7 -> R.drawable.ic_air_purifier
            8 -> R.drawable.ic_security_camera
            9 -> R.drawable.ic_basement
            10 -> R.drawable.ic_bedroom
            11 -> R.drawable.ic_corridor
            12 -> R.drawable.ic_dining
            13 -> R.drawable.ic_dressing_room
            14 -> R.drawable.ic_garage
            15 -> R.drawable.ic_garden
            16 -> R.drawable.ic_kids_room
            17 -> R.drawable.ic_kitchen
            18 -> R.drawable.ic_living_room
            19 -> R.drawable.ic_printer
            20 -> R.drawable.ic_terrace
            21 -> R.drawable.ic_playroom
            22 -> R.drawable.ic_office_room
            else -> R.drawable.ic_bulb
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned here so that onCreateView, onViewCreated and the click handlers, which all run
        // after onCreate, can use it.
        dashboardViewModel = getDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Attached later by the fragment manager, so attachToRoot is false.
        val rootView =
            inflater.inflate(R.layout.fragment_retro_switch_status_tab, container, false)

        // Every listed view must be present; a missing one fails with its resource name
        fun <T : View> requireChild(id: Int): T =
            rootView.findViewById<T>(id) ?: throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(id)
            )

        // Views that are checked but not kept still fail fast here if the layout lacks them,
        // before the binding is built.
        requireChild<View>(R.id.bottom_line)
        val cgLed = requireChild<Group>(R.id.cg_led)
        val clPower = requireChild<ConstraintLayout>(R.id.cl_power)
        requireChild<ConstraintLayout>(R.id.constraintLayout4)
        val cvLeft = requireChild<View>(R.id.cv_left)
        val cvPower = requireChild<CardView>(R.id.cv_power)
        val cvRight = requireChild<View>(R.id.cv_right)
        val glCenter = requireChild<Guideline>(R.id.glCenter)
        requireChild<ImageView>(R.id.imageView6)
        val imageView7 = requireChild<ImageView>(R.id.imageView7)
        val ivConnectivity = requireChild<ImageView>(R.id.iv_connectivity)
        requireChild<AppCompatImageView>(R.id.iv_led_info)
        requireChild<AppCompatImageView>(R.id.iv_led_mode)
        val ivPower = requireChild<AppCompatImageView>(R.id.iv_power)
        val ivProductInfo = requireChild<ImageView>(R.id.iv_product_info)
        val mask = requireChild<View>(R.id.mask)
        val rectangleLeft = requireChild<View>(R.id.rectangle_left)
        val rectangleRight = requireChild<View>(R.id.rectangle_right)
        val rvSwitchCard = requireChild<RecyclerView>(R.id.rv_switch_card)
        val tvLedLabel = requireChild<AppCompatTextView>(R.id.tv_led_label)
        requireChild<AppCompatTextView>(R.id.tv_led_on_off_status)
        val viewPowerCenter = requireChild<View>(R.id.view_power_center)

        // The argument order must match the binding constructor's parameters; the cast fails if
        // the layout's root is not a ConstraintLayout.
        binding = FragmentTalviZoStatusTabBinding(
            rootView as ConstraintLayout, // The rootView is the ConstraintLayout itself
            cgLed,
            clPower,
            cvLeft,
            cvPower,
            cvRight,
            glCenter,
            imageView7,
            ivConnectivity,
            ivPower,
            ivProductInfo,
            mask,
            rectangleLeft,
            rectangleRight,
            rvSwitchCard,
            tvLedLabel,
            viewPowerCenter
        )

        return rootView
    }

    /**
     * Chooses between showing the connectivity dialog and pushing a device state straight into
     * deviceStateFlow, based on the stored connectivity option.
     */
    fun updateConnectivityDialog(isRememberChecked: Boolean) {
        val productConnectivityState =
            when (dashboardViewModel.getProductConnectivityOption()) {
                // Option 0 always shows the dialog and skips the remember flag and state update
                // below.
                0 -> {
                    connectivityDialog.show()
                    return
                }

                // Options 1 and 2 pick the state to publish; any other value returns without doing
                // anything.
                1 -> {
                    DeviceState.Scanning
                }

                2 -> {
                    DeviceState.Disconnected
                }

                else -> {
                    return
                }
            }

        // The flag is stored on the dialog before it is shown, so the dialog sees the caller's
        // choice.
        connectivityDialog.rememberChoice = isRememberChecked

        // With remember checked the dialog is shown and no state is published; without it, for
        // example option 2 with false, deviceStateFlow becomes Disconnected and no dialog appears.
        if (isRememberChecked) {
            connectivityDialog.show()
        } else {
            dashboardViewModel.deviceStateFlow.value = productConnectivityState
            return
        }
    }

    /**
     * Rebuilds the grid from dashboardViewModel.nodes, keeping node order and the first node for
     * each switchId.
     */
    open fun refreshSwitchList() {
        val seen = mutableSetOf<Int>()
        val options = mutableListOf<Option>()

        // Null nodes and nodes without a switchId are skipped; for ids 3, 5, 3 only the first two
        // nodes produce cards.
        dashboardViewModel.nodes.forEach { product ->
            if (product == null) return@forEach

            val id = product.switchId
            if (id == null || seen.contains(id)) return@forEach

            seen.add(id)

            options.add(
                Option(
                    code = id,
                    iconId = getRoomIconRes(product.switchIcon),
                    label = product.switchNickName ?: "",
                )
            )
        }
        // The adapter's list is replaced in place and fully redrawn, so every card rebinds after
        // each refresh.
        val newItems = options.toMutableList()
        val adapter = switchAdapter
        adapter.items.clear()
        adapter.items.addAll(newItems)
        adapter.notifyDataSetChanged()
    }

    /**
     * Coach marks are closed and speech stopped before the base pause, so neither outlives the
     * visible screen.
     */
    override fun onPause() {
        hideCoachMark()
        stopSpeaking()
        super.onPause()
    }

    /**
     * Relies on binding from onCreateView and on switchAdapter, gridLayoutManager and
     * connectivityDialog being assigned already.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The grid always shows two columns, whatever span count gridLayoutManager had.
        binding.rvSwitchCard.apply {
            adapter = switchAdapter
            layoutManager = gridLayoutManager
            gridLayoutManager.spanCount = 2
        }

        binding.rvSwitchCard.adapter = switchAdapter

        // Card selection and the per-card power control go to separate handlers that receive this
        // fragment.
        switchAdapter.onItemClickListener = StatusTabNodeSelectHandler(this)
        switchAdapter.onPowerClickListener = StatusTabNodeClickHandler(this)
        binding.ivConnectivity.setOnClickListener(this)
        binding.ivProductInfo.setOnClickListener(this)
        binding.cvPower.setOnClickListener(this)

        // The dialog starts with remember set whenever the stored option is not 0.
        connectivityDialog.rememberChoice = dashboardViewModel.getProductConnectivityOption() != 0
        connectivityDialog.onWifiSelected = TalviZoWifiConnectivitySelectedHandler(this)
        connectivityDialog.onBluetoothSelected = TalviZoBleConnectivitySelectedHandler(this)
        connectivityDialog.setOnCancelCallback(StatusTabBackAction(this))

        // These coroutines use the fragment's lifecycleScope, so they are cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch { collectStates(this@TalviZoStatusFragment) }

        lifecycleScope.launch { collectConnectionIcon(this@TalviZoStatusFragment) }

        lifecycleScope.launch { collectStates() }
    }

    /**
     * Adds four coach marks in tutorial order: switch grid, power card, product info and
     * connectivity; the format arguments 1 to 4 follow that order.
     */
    override fun getCoachTargets(): List<CoachMark> {
        val list = targets

        // Switch cards
        list.add(
            CoachMark.CoachMarkBuilder().apply {
                target = binding.rvSwitchCard

                // The highlight takes the grid's current size, so it matches the grid only after
                // layout; before layout width and height are 0.
                tutorialHintDrawer = PointerHintPainter(
                    cornerRadius = 50F,
                    rectWidth = binding.rvSwitchCard.width.toFloat(),
                    rectHeight = binding.rvSwitchCard.height.toFloat(),
                    anchorView = binding.rvSwitchCard,
                    context = requireContext(),
                    title = getString(R.string.coach_mark_switch_configuration_title),
                    subtitle = getString(R.string.coach_mark_switch_configuration_desc, 1),
                )

                layout = coachMarkLayoutView
            }.build()
        )

        // Power button
        list.add(
            CoachMark.CoachMarkBuilder().apply {
                target = binding.cvPower

                // The circle radius is half the power icon's width, for example 48 px for a 96 px
                // icon, while the next two marks use each icon's full width.
                tutorialHintDrawer = TutorialHintDrawer(
                    circleRadius = binding.ivPower.width / 2.0F,
                    anchorView = binding.cvPower,
                    context = requireContext(),
                    title = getString(R.string.coach_mark_power_button_title),
                    subtitle = getString(R.string.retro_switch_coach_mark_power_button_desc, 2),
                    pointsUp = false,
                    hintDuration = 270
                )

                layout = coachMarkLayoutView
            }.build()
        )

        // Product info
        list.add(
            CoachMark.CoachMarkBuilder().apply {
                target = binding.ivProductInfo

                // Like the other marks, this shares coachMarkLayoutView as its overlay layout.
                tutorialHintDrawer = TutorialHintDrawer(
                    circleRadius = binding.ivProductInfo.width.toFloat(),
                    anchorView = binding.ivProductInfo,
                    context = requireContext(),
                    title = getString(R.string.coach_mark_product_info_title),
                    subtitle = getString(R.string.coach_mark_product_info_desc, 3),
                    pointsUp = false,
                    hintDuration = 270
                )

                layout = coachMarkLayoutView
            }.build()
        )

        // Connectivity icon
        list.add(
            CoachMark.CoachMarkBuilder().apply {
                target = binding.ivConnectivity

                tutorialHintDrawer = TutorialHintDrawer(
                    circleRadius = binding.ivConnectivity.width.toFloat(),
                    anchorView = binding.ivConnectivity,
                    context = requireContext(),
                    title = getString(R.string.coach_mark_product_connectivity_title),
                    subtitle = getString(R.string.coach_mark_product_connectivity_desc, 4),
                    pointsUp = false,
                    hintDuration = 270
                )

                layout = coachMarkLayoutView
            }.build()
        )

        return list
    }

    /**
     * Only adjusts layout for tall, narrow screens, such as 360 dp wide and more than 620 dp high;
     * a 411 dp wide screen keeps the layout unchanged.
     */
    override fun initCoachMarks() {
        val smallestWidth = resources.configuration.smallestScreenWidthDp
        val cv8dp = 24.dpToPx()
        val cv6dp = 16.dpToPx()
        //device ratio high and width less than 370 make change the powerButton and power card with icon size
        if (screenHeightDp > 620 && smallestWidth < 370) {
            // The side cards get a 24 dp bottom margin and the power container 16 dp, both
            // converted to pixels.
            setBottomMargin(binding.cvLeft, cv8dp)
            setBottomMargin(binding.cvRight, cv8dp)
            setBottomMargin(binding.clPower, cv6dp)

            // The two icons share one pair of screen factors, and the power container uses a
            // larger pair.
            setViewSizeByScreen(binding.ivProductInfo, 0.035f, 0.075f)
            setViewSizeByScreen(binding.ivConnectivity, 0.035f, 0.075f)
            setViewSizeByScreen(binding.clPower, 0.12f, 0.26f)
        }
    }

    /**
     * Clears the show-coach-mark preference by creating SetShowTalviZoCoachMark with the mutable
     * preferences and false, then invoking it inside the DataStore edit transaction.
     */
    override suspend fun awaitCoachMarkStep() {
        dashboardViewModel.dataStoreRepository.dataStore
            .edit { SetShowTalviZoCoachMark(it, false)() }
    }

    override fun onClick(v: View?) {
        // While a coach mark is showing, every click on these three views does nothing.
        if (coachMarkVisible) return

        when (v) {
            // The connectivity choice is offered only when the device reports both Wi-Fi and
            // Bluetooth; if either flag is false or deviceInfo is null, the click is ignored.
            binding.ivConnectivity -> {
                if (dashboardViewModel.deviceInfo?.isWifi == true && dashboardViewModel.deviceInfo?.isBluetooth == true) {
                    updateConnectivityDialog(true)
                }
            }

            binding.ivProductInfo -> {
                hideCoachMark()
                // The current deviceInfo is passed to the product info screen under the key
                // selected_product.
                navigate(
                    R.id.action_fragment_retro_switch_dashboard_to_productInfoFragment,
                    bundleOf("selected_product" to dashboardViewModel.deviceInfo)
                )
            }

            binding.cvPower -> {

                // With no connection the power card does nothing, not even the coroutine below.
                if (!dashboardViewModel.isConnected()) return

                lifecycleScope.launch { PowerButtonClickCoroutine(this@TalviZoStatusFragment).handlePowerButtonClick() }
                // The power click coroutine is launched before these checks, so it runs even when
                // a missing snapshot, holiday mode or a missing nickname ends the click here.
                val state = switchState ?: return

                // While holiday mode is active, only a snackbar is shown and no dialog opens.
                if (state.holidayModeStatus) {
                    val msg = getString(R.string.holiday_mode_is_active)
                    vgSnackbar.showMessage(message = msg)
                    return
                }

                // The product nickname is the dialog title; without deviceInfo or a nickname no
                // dialog is shown.
                val productName =
                    dashboardViewModel.deviceInfo?.productNickName ?: return

                // The confirmation text depends on the current power state; on confirm both
                // branches call toggleAllOutputs.
                if (state.isPowerOn) {
                    val msg = getString(R.string.switch_main_power_off_confirmation)

                    CommonUtils.showConfirmDialog(
                        dialog = vgDialog,
                        title = productName,
                        message = msg,
                        activity = requireActivity()
                    ) {
                        dashboardViewModel.toggleAllOutputs()
                    }

                } else {
                    val msg = getString(R.string.switch_main_power_on_confirmation)
                    CommonUtils.showConfirmDialog(
                        dialog = vgDialog,
                        title = productName,
                        message = msg,
                        activity = requireActivity()
                    ) {
                        dashboardViewModel.toggleAllOutputs()
                    }
                }

            }
        }
    }

    /**
     * Builds one comma-separated spoken summary: welcome, overall power, alarm, switches that are
     * on or have schedules or timers, then holiday mode.
     */
    suspend fun buildWelcomeMessage(fragment: TalviZoStatusFragment) {
        val state = fragment.switchState ?: return

        val viewModel = fragment.dashboardViewModel
        // Returns at once if savingEnabled is already false, which is how a finished run stops
        // later calls.
        if (!viewModel.savingEnabled) return
        // Speak only once, after fresh data and in the expected communication state
        val shouldSkip = viewModel.loadRepositoryData() ||
                viewModel.communicationStateFlow.value != PairingResult.Failure ||
                !viewModel.savingEnabled || !state.isWelcome

        // Speaks only when loadRepositoryData() returns false, communicationStateFlow holds
        // PairingResult.Failure and the snapshot is marked as a welcome.
        if (shouldSkip) return
        val spiel = StringBuilder()
        val resources = viewModel.resources
        spiel.append(fragment.getString(R.string.welcome)).append(", ")
        val holder = viewModel.dashboardStateFlow.value
        // Splits the power status string into one-character strings by node position; for example
        // "101" becomes ["1", "0", "1"], so the second node is off.
        val relaysSpoken = holder.powerButtonStatus?.chunked(1)?.toTypedArray()

        // The all-on phrase needs a "1" for every node index; with three nodes and status "11" the
        // third entry is missing, so no power phrase is added.
        if (state.isPowerOn) {
            var on = true

            for (i in viewModel.nodes.indices) {
                val power = relaysSpoken?.getOrNull(i) == "1"
                if (!power) on = false
            }

            if (on) {
                spiel.append(fragment.getString(R.string.smart_switch_on))
            }
        } else {
            // The all-off phrase needs no "1" at any node index; a missing status string counts as
            // all off.
            var off = true

            for (i in viewModel.nodes.indices) {
                val power = relaysSpoken?.getOrNull(i) == "1"
                if (power) off = false
            }

            if (off) {
                spiel.append(fragment.getString(R.string.smart_switch_off))
            }
        }

        spiel.append(", ")

        // Only the first set flag, checked in this order, adds an alarm phrase; with no flag set
        // nothing is added between the separators.
        when {
            state.errorAlarm.isTriggered ->
                spiel.append(fragment.getString(R.string.error_over_voltage))

            state.errorAlarm.isActive ->
                spiel.append(fragment.getString(R.string.error_under_voltage))

            state.errorAlarm.isMuted ->
                spiel.append(fragment.getString(R.string.error_overload))

            state.errorAlarm.isDismissed ->
                spiel.append(fragment.getString(R.string.error_holiday_mode_recovery))
        }

        spiel.append(" , ")

        // Blank or null schedule and timer strings become empty lists, so every switch then counts
        // as having no schedule or timer.
        val rawSchedules = holder.scheduleData
            ?.takeIf { it.isNotBlank() }
            ?.split(",")
            ?.takeIf { it.isNotEmpty() }
            ?: emptyList()
        val timers: List<String> = holder.offTimerData
            ?.takeIf { it.isNotBlank() }
            ?.split(",")
            ?.takeIf { it.isNotEmpty() }
            ?: emptyList()

        val powerOnSwitches = mutableListOf<String>()
        val schedOnSwitches = mutableListOf<String>()
        val timerOnSwitches = mutableListOf<String>()

        // The relay number is the one-based node position, so node index 0 matches schedule lines
        // that start with "1".
        for ((index, node) in viewModel.nodes.withIndex()) {

            val relayNumber = (index + 1).toString()
            val name = node?.switchNickName?.lowercase().toString()

            if (relaysSpoken?.getOrNull(index) == "1") {
                powerOnSwitches.add(name)
            }

            // A switch can have several schedule lines; it counts as scheduled when any of them
            // has '1' at index 12, and lines of 12 characters or fewer never count.
            val schedule = rawSchedules
                .filter { it.startsWith(relayNumber) }

            val scheduleOn = schedule.any { line ->
                line.length > 12 && line[12] == '1'
            }

            if (scheduleOn) {
                schedOnSwitches.add(name)
            }

            // Timer entries are matched by position, not by prefix; for "01,11" both of the first
            // two switches have a timer because each entry has '1' at index 1.
            val tLine = timers.getOrNull(index)

            // While holiday mode is on, no switch is listed as having a timer.
            if (!holder.holidayModeStatus && tLine != null
                && tLine.length > 1 && tLine[1] == '1'
            ) {
                timerOnSwitches.add(name)
            }
        }

        // Each non-empty group adds a heading plus the names joined by buildWelcomeText; empty
        // groups are left out.
        val msg = StringBuilder()
        if (powerOnSwitches.isNotEmpty()) {
            msg.append(resources.getString(R.string.welcome_power_switch_of))
            msg.append(
                viewModel.buildWelcomeText(
                    powerOnSwitches
                )
            )
            msg.append(" , ")
        }

        // SCHEDULES
        if (schedOnSwitches.isNotEmpty()) {
            msg.append(resources.getString(R.string.welcome_schedule_of))
            msg.append(viewModel.buildWelcomeText(schedOnSwitches))
            msg.append(" , ")
        }

        // TIMERS
        if (timerOnSwitches.isNotEmpty()) {
            msg.append(resources.getString(R.string.welcome_timer_of))
            msg.append(viewModel.buildWelcomeText(timerOnSwitches))
        }

        spiel.append(msg.toString())
        spiel.append(" , ")

        // The summary always ends with the holiday mode state, whether enabled or disabled.
        spiel.append(
            fragment.getString(
                if (state.holidayModeStatus) {
                    R.string.holiday_mode_enabled
                } else {
                    R.string.holiday_mode_disabled
                }
            )
        )

        // The message always holds at least the welcome text, so once the checks pass it is
        // spoken.
        val message = spiel.toString()
        if (message.isNotEmpty()) {
            // The builder itself is handed to speakWelcomeText, and savingEnabled is cleared right
            // away so the next call returns early.
            fragment.lifecycleScope.launch { fragment.speakWelcomeText(spiel) }
            viewModel.savingEnabled = false
        }

    }

}
