/*
 * Shows the pump status tab. It inflates the view binding, wires click handlers on the
 * connectivity icon, product info icon, auto-mode area and power card, and starts coroutines that
 * collect flows from the shared PumpDashboardViewModel. The dashboardState collector caches the
 * latest PumpDashboardData in dashboardData, which showWelcomeMessage, hasActiveAlarm and onClick
 * then read. Taps on the power card or auto-mode area pass connection and mode checks before a
 * confirmation dialog sends a toggle command to the view model. The coach-mark overrides supply
 * highlight targets and screen-dependent sizes, and onViewCreated relies on binding having been
 * assigned in onCreateView.
 */
package pump

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import coachmark.CoachMark
import coachmark.CoachMark.CoachMarkBuilder
import coachmark.CoachMarkManager
import com.lorriro.smartv2.R
import status.ConnectionMode
import databinding.FragmentPumpStatusTabBinding
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.service.CommonUtils
import app.hint.overlay.TutorialHintDrawer
import kotlinx.coroutines.launch
import app.pump.PumpDashboardData
import app.state.DeviceState
import app.dashboard2.PumpDashboardViewModel

open class PumpStatusFragment : HiltFragmentBase2(), View.OnClickListener {

    /**
     * activityViewModels scopes the instance to the hosting activity, so fragments of the same
     * activity share this view model and its flows.
     */
    open val viewModel: PumpDashboardViewModel by activityViewModels()
    /**
     * Assigned once in onCreate. Every method goes through this alias, so touching it before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var dashboardViewModel: PumpDashboardViewModel
    lateinit var binding: FragmentPumpStatusTabBinding
    /**
     * Null until dashboardState first emits. While null, hasActiveAlarm returns false,
     * showWelcomeMessage does nothing, and taps on the power card and auto-mode area are ignored.
     */
    var dashboardData: PumpDashboardData? = null
    lateinit var connectivityDialog: ConnectivityDialog
    lateinit var vgDialog: MessageDialog
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var coachMarks: CoachMarkManager

    companion object {
        /**
         * Declared as an extension inside the companion, so code in the fragment calls it as plain
         * hasActiveAlarm(). It is true when any one of the eleven flags is set; for example, only
         * isBypassMode set gives true. It is false when dashboardData or its errorAlarm is null.
         */
        fun PumpStatusFragment.hasActiveAlarm(): Boolean {
            val alarm = dashboardData?.errorAlarm
            return alarm?.run {
                isDryRun ||
                        isOverLoad ||
                        isFloatStuck ||
                        isRotorLock ||
                        isBypassMode ||
                        isSensorCleaning ||
                        isMainsLowVoltage ||
                        isMainsHighVoltage ||
                        isDrySenseError ||
                        isSensorDisconnected ||
                        isHolidayModeRecovery
            } ?: false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy activityViewModels delegate here resolves it once the fragment is
        // attached to its activity.
        dashboardViewModel = viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPumpStatusTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivConnectivity.setOnClickListener(this)
        binding.ivProductInfo.setOnClickListener(this)
        binding.vwAutoModeBuzzer.setOnClickListener(this)
        binding.cvPower.setOnClickListener(this)

        // Any stored option other than 0 marks the dialog's remember choice; 0 is the option for
        // which showConnectivityDialog shows the dialog without touching that flag.
        connectivityDialog.setRememberChoice(dashboardViewModel.getProductConnectivityOption() != 0)
        // Wi-Fi goes to the cloud (Disconnected), Bluetooth to the scan (Scanning); a remembered choice is stored.
        connectivityDialog.onWifiSelected = PumpWifiConnectivitySelectedHandler(this)
        connectivityDialog.onBluetoothSelected = PumpBleConnectivitySelectedHandler(this)
        // Cancelling only dismisses the dialog, so the device state is left as it was.
        connectivityDialog.setOnCancelCallback {
            connectivityDialog.dismiss()
        }

        // The welcome check needs both fresh dashboard data and the connection mode. This
        // collector stores the snapshot before calling showWelcomeMessage, and the next collector
        // retries when the mode changes, so whichever arrives last triggers it.
        lifecycleScope.launch {
            dashboardViewModel.dashboardState.collect { data ->
                dashboardData = data
                showWelcomeMessage()
            }
        }
        lifecycleScope.launch {
            dashboardViewModel.uiStateRef.collect {
                showWelcomeMessage()
            }
        }
        // The status views (gauge, power, pump state, auto switch, signal) and the mask follow
        // the dashboard and connection states.
        lifecycleScope.launch { DashboardStateCollector(this@PumpStatusFragment).collectStates() }
        // collect suspends for as long as its flow stays active, so each collector runs in its own
        // launch; otherwise the first one would block all the later ones.
        lifecycleScope.launch { CollectStatesCoroutine4(this@PumpStatusFragment).run() }
        lifecycleScope.launch { PumpStatusCollector(this@PumpStatusFragment).collect() }
        lifecycleScope.launch {
            // The mask is recomputed on every deviceState emission, but it reads the cached
            // dashboardData, so it reflects the alarm flags of the latest dashboard snapshot.
            dashboardViewModel.deviceState.collect {
                binding.mask.visibility = if (hasActiveAlarm()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Runs only when all of these hold, in this order: data present, savingEnabled true,
     * requestInfo() false, connection mode Disconnected, and isWelcome set. It then joins the
     * welcome, alarm, pump, auto mode, water level, fill tank and holiday mode phrases into one
     * string.
     */
    suspend fun showWelcomeMessage() {
        dashboardData?.let {
            // This return leaves showWelcomeMessage itself, not just the let block, because let is
            // inline.
            if (!dashboardViewModel.savingEnabled) return

            if (dashboardViewModel.requestInfo()) return

            if (dashboardViewModel.uiStateRef.value == ConnectionMode.Disconnected &&
                it.isWelcome
            ) {
                val welcomeMessage = StringBuilder().apply {
                    append("${getString(R.string.welcome)}, ")

                    // Only the first matching flag is announced, so mains voltage wins over dry
                    // run. For example, with isDryRun and isOverLoad both set, only the dry-run
                    // text is added. When no flag matches, an empty string is appended.
                    append(
                        with(it.errorAlarm!!) {
                            when {
                                isMainsLowVoltage -> {
                                    getString(R.string.welcome_pump_is_in_low_voltage_shut_down)
                                }

                                isMainsHighVoltage -> {
                                    getString(R.string.welcome_pump_is_in_high_voltage_shut_down)
                                }

                                isDryRun -> {
                                    getString(R.string.welcome_pump_is_in_dry_run)
                                }

                                isOverLoad -> {
                                    getString(R.string.welcome_pump_is_in_over_load)
                                }

                                isRotorLock -> {
                                    getString(R.string.welcome_pump_is_in_rotor_lock)
                                }

                                isBypassMode -> {
                                    getString(R.string.welcome_bypass_mode_or_card_error)
                                }

                                isSensorDisconnected -> {
                                    getString(R.string.welcome_sensor_disconnected)
                                }

                                isDrySenseError -> {
                                    getString(R.string.welcome_dry_run_sensor_error)
                                }

                                isFloatStuck -> {
                                    getString(R.string.welcome_pump_is_in_float_stuck)
                                }

                                isSensorCleaning -> {
                                    getString(R.string.welcome_sensor_cleaning_recommended)
                                }

                                isHolidayModeRecovery -> {
                                    getString(R.string.welcome_holiday_mode_recovery)
                                }

                                else -> {
                                    ""
                                }
                            }
                        }
                    )

                    append(", ")
                    append(
                        if (it.isPumpOn) {
                            getString(R.string.welcome_pump_on)
                        } else {
                            getString(R.string.welcome_pump_off)
                        }
                    )

                    append(", ")
                    append(
                        if (it.isStandByEnabled()) {
                            getString(R.string.welcome_auto_mode_enabled)
                        } else {
                            getString(R.string.welcome_auto_mode_disabled)
                        }
                    )

                    // An empty level is announced as "below 25"
                    val levelData = it.waterLevelData.let { value ->
                        if (value == 0) 25 else value
                    }
                    // A level of 75, 50 or 25 counts as a threshold and is announced as "below"
                    // unless the pump is on; any other level is announced as the exact value. A
                    // raw value of 0 has already become 25 here.
                    val isWaterLevelVisible = when (levelData) {
                        75, 50, 25 -> false

                        else -> true
                    }

                    append(" , ")
                    append(
                        run {
                            StringBuilder().apply {
                                // Traced cases: raw 50 with the pump off gives "below 50", and
                                // with the pump on gives the exact level 50. Raw 0 with the pump
                                // on still takes the "below" text, with 25. Raw 100 is not a
                                // threshold and always gives the exact level.
                                if (isWaterLevelVisible || it.isPumpOn) {
                                    if (it.waterLevelData == 0) {
                                        append(getString(R.string.welcome_water_level_below, levelData))
                                    } else {
                                        append(getString(R.string.welcome_water_level, levelData))
                                    }
                                } else {
                                    append(getString(R.string.welcome_water_level_below, levelData))
                                }
                            }
                        }.toString()
                    )

                    append(", ")
                    append(
                        if (it.isPowerOn) {
                            getString(R.string.welcome_fill_tank_enabled)
                        } else {
                            getString(R.string.welcome_fill_tank_disabled)
                        }
                    )

                    append(", ")
                    append(
                        if (it.holidayModeStatus) {
                            getString(R.string.welcome_holiday_mode_enabled)
                        } else {
                            getString(R.string.welcome_holiday_mode_disabled)
                        }
                    )
                }

                if (welcomeMessage.toString().isNotEmpty()) {
                    lifecycleScope.launch {
                        speak(welcomeMessage.toString())
                    }

                    // Clearing savingEnabled makes the welcome one-shot, because the guard at the
                    // top returns on every later emission. speak runs in its own coroutine, so
                    // this function does not wait for it.
                    dashboardViewModel.savingEnabled = false
                }
            }
        }
    }

    /**
     * Writes straight into deviceState, which the collector in onViewCreated observes, so the mask
     * is recomputed after each call.
     */
    fun setPumpStatus(deviceState: DeviceState) {
        dashboardViewModel.deviceState.value = deviceState
    }

    fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message)
    }

    /**
     * Option 0 shows the dialog and returns without touching the remember flag. Option 1 maps to
     * Scanning, option 2 to Disconnected, and any other value returns without acting. For a mapped
     * option, showDialog is stored as the remember choice; true shows the dialog, while false
     * applies the state directly, so option 2 with false sets Disconnected.
     */
    fun showConnectivityDialog(showDialog: Boolean) {
        val deviceState = when (dashboardViewModel.getProductConnectivityOption()) {
            0 -> {
                connectivityDialog.show()
                return
            }

            1 -> DeviceState.Scanning

            2 -> DeviceState.Disconnected

            else -> return
        }

        with(connectivityDialog) {
            setRememberChoice(showDialog)

            if (showDialog) {
                show()
            } else {
                setPumpStatus(deviceState)
            }
        }
    }

    /**
     * Speech and coach marks are stopped before super tears the view down, while the
     * binding-backed views still exist.
     */
    override fun onDestroyView() {
        stopSpeaking()
        hideCoachMark()
        super.onDestroyView()
    }

    /**
     * Completing the coach-mark step only persists a flag so the pump coach marks are not shown
     * again.
     */
    override suspend fun awaitCoachMarkStep() {
        dashboardViewModel.dataStoreRepository.setShowPumpCoachMark(false)
    }

    override fun onClick(view: View?) {
        // Every tap is ignored while a coach mark is on screen.
        if (coachMarkVisible) return

        when (view) {
            // Needs a connection and cached data. Gardening mode, holiday mode and a full tank,
            // checked in that order, each show a snackbar instead. The full-tank check needs
            // getWaterLevelPercent() to equal exactly 100f. Otherwise a confirmation is shown
            // whose wording depends on isPowerOn.
            binding.cvPower -> {
                if (dashboardViewModel.isConnected()) {
                    dashboardData?.let { data ->
                        when {
                            data.isGardeningMode -> {
                                showSnackbar(getString(R.string.gardening_mode_is_active))
                            }

                            data.holidayModeStatus -> {
                                showSnackbar(getString(R.string.holiday_mode_is_active))
                            }

                            data.getWaterLevelPercent() == 100f -> {
                                showSnackbar(getString(R.string.your_tank_is_full))
                            }

                            else -> {
                                lifecycleScope.launch {
                                    stopSpeaking()
                                }
                                // Both branches differ only in their message text; confirming
                                // either one calls the same toggleRunEnabled. If deviceInfo or its
                                // productName is null, no dialog appears.
                                if (dashboardData!!.isPowerOn) {
                                    dashboardViewModel.deviceInfo?.productName?.let { productName ->
                                        CommonUtils.showConfirmDialog(
                                            vgDialog,
                                            productName,
                                            getString(R.string.product_turn_off_message),
                                            requireActivity()
                                        ) {
                                            dashboardViewModel.toggleRunEnabled()
                                        }
                                    }
                                } else {
                                    dashboardViewModel.deviceInfo?.productName?.let { productName ->
                                        CommonUtils.showConfirmDialog(
                                            vgDialog,
                                            productName,
                                            getString(R.string.product_turn_on_message),
                                            requireActivity()
                                        ) {
                                            dashboardViewModel.toggleRunEnabled()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            binding.ivConnectivity -> {
                // The choice dialog is offered only when the device supports both Wi-Fi and
                // Bluetooth; for any other device the tap does nothing.
                if (dashboardViewModel.deviceInfo?.isWifi == true &&
                    dashboardViewModel.deviceInfo?.isBluetooth == true
                ) {
                    showConnectivityDialog(true)
                }
            }

            binding.ivProductInfo -> {
                stopSpeaking()
                // deviceInfo is passed in the navigation arguments under the key
                // "selected_product", and it may be null.
                navigate(
                    R.id.action_fragment_pump_dashboard_to_productInfoFragment,
                    bundleOf("selected_product" to dashboardViewModel.deviceInfo)
                )
            }

            binding.vwAutoModeBuzzer -> {
                if (dashboardViewModel.isConnected()) {
                    dashboardData?.let { data ->
                        when {
                            data.isGardeningMode -> {
                                showSnackbar(getString(R.string.gardening_mode_is_active))
                            }

                            data.holidayModeStatus -> {
                                showSnackbar(getString(R.string.holiday_mode_is_active))
                            }

                            else -> {
                                // The prompt inserts the lowercased "disable" when standby is
                                // enabled and "enable" otherwise, so it names what the toggle will
                                // do.
                                vgDialog.configure(
                                    getString(R.string.auto_fill),
                                    getString(
                                        R.string.confirm_auto_mode,
                                        (if (dashboardData?.isStandByEnabled() == true) getString(R.string.disable)
                                        else getString(R.string.enable)).lowercase()
                                    ),
                                    getString(R.string.yes),
                                    getString(R.string.no),
                                    R.drawable.img_question_mark
                                )
                                // vgDialog is the same instance handed to
                                // CommonUtils.showConfirmDialog for the power card, so both
                                // callbacks are set again here before each show.
                                vgDialog.onPositive = {
                                    dashboardViewModel.togglePowerCommand()
                                    vgDialog.dismiss()
                                }
                                vgDialog.onNegative = {
                                    vgDialog.dismiss()
                                }
                                vgDialog.show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends four marks to the inherited targets list, in this order: water level, power, product
     * info, connectivity. It returns that same list. The subtitle arguments 2, 3 and 4 follow that
     * order. The round targets use half their width as the circle radius and the icons use their
     * full width. Widths are read at call time, so a view not yet laid out gives a radius of 0.
     */
    override fun getCoachTargets(): List<CoachMark> {
        val targets = this.targets

        val waterLevelTarget = CoachMarkBuilder().apply {
            target = binding.ivCvBg
            tutorialHintDrawer = TutorialHintDrawer(
                circleRadius = binding.ivCvBg.width / 2f,
                anchorView = binding.ivCvBg,
                context = requireContext(),
                title = getString(R.string.coach_mark_water_level_title),
                subtitle = getString(R.string.coach_mark_water_level_desc),
                false
            )
            layout = coachMarkLayoutView
        }.build()

        targets.add(waterLevelTarget)

        val powerButtonTarget = CoachMarkBuilder().apply {
            target = binding.cvPower
            tutorialHintDrawer = TutorialHintDrawer(
                circleRadius = binding.cvPower.width / 2f,
                anchorView = binding.cvPower,
                context = requireContext(),
                title = getString(R.string.coach_mark_power_button_title),
                subtitle = getString(R.string.coach_mark_power_button_desc, 2),
                false
            )
            layout = coachMarkLayoutView
        }.build()

        targets.add(powerButtonTarget)

        val productInfoTarget = CoachMarkBuilder().apply {
            target = binding.ivProductInfo
            tutorialHintDrawer = TutorialHintDrawer(
                circleRadius = binding.ivProductInfo.width.toFloat(),
                anchorView = binding.ivProductInfo,
                context = requireContext(),
                title = getString(R.string.coach_mark_product_info_title),
                subtitle = getString(R.string.coach_mark_product_info_desc, 3),
                false
            )
            layout = coachMarkLayoutView
        }.build()

        targets.add(productInfoTarget)

        val bluetoothTarget = CoachMarkBuilder().apply {
            target = binding.ivConnectivity
            tutorialHintDrawer = TutorialHintDrawer(
                circleRadius = binding.ivConnectivity.width.toFloat(),
                anchorView = binding.ivConnectivity,
                context = requireContext(),
                title = getString(R.string.coach_mark_product_connectivity_title),
                subtitle = getString(R.string.coach_mark_product_connectivity_desc, 4),
                false
            )
            layout = coachMarkLayoutView
        }.build()

        targets.add(bluetoothTarget)
        return targets
    }

    /**
     * Each of the five views gets its pair of fractions, passed as the two size arguments of
     * setViewSizeByScreen. The text sizes shrink only when the screen is taller than 620dp and
     * narrower than 370dp at its smallest width: 700 by 360 qualifies, but 700 by 400 does not.
     */
    override fun initCoachMarks() {
        val missItems = listOf(
            binding.pumpWaterLevel to Pair(0.32f, 0.66f),
            binding.ivCvBg to Pair(0.38f, 0.72f),
            binding.ivProductInfo to Pair(0.035f, 0.075f),
            binding.ivConnectivity to Pair(0.035f, 0.075f),
            binding.clPower to Pair(0.12f, 0.26f)
        )

        missItems.forEach { (view, value) ->
            val (first, second) = value

            setViewSizeByScreen(view, first, second)
        }

        // Smaller texts on tall screens with a narrow width
        if (screenHeightDp > 620f && resources.configuration.smallestScreenWidthDp < 370) {
            mapOf(
                binding.tvPumpStatus to R.dimen.text_size_17,
                binding.tvWaterPumpLabel to R.dimen.text_size_14,
                binding.tvAutoFillLabel to R.dimen.text_size_14,
                binding.tvWaterLevel to R.dimen.text_size_14
            ).forEach { (view, textSize) ->
                setTextSizeFromRes(view, textSize)
            }
        }

        // dpToPx turns the margins into pixels: 24dp below the left and right columns and 16dp
        // below the power block.
        val powerButtonBottomMargin = 24.dpToPx()
        val adBottomMargin = 16.dpToPx()
        setBottomMargin(binding.clLeft, powerButtonBottomMargin)
        setBottomMargin(binding.clRight, powerButtonBottomMargin)

        setBottomMargin(binding.clPower, adBottomMargin)
    }
}
