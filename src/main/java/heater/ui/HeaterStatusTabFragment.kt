/*
 * Renders a water heater's status tab and turns taps on it into device commands and dialogs. The
 * layout is inflated by hand into a FragmentHeaterStatusBinding, and onViewCreated then wires
 * click, knob and connectivity callbacks and starts the state collectors. heaterState holds the
 * latest dashboard snapshot, and every display and decision method reads it. refreshUi is the main
 * redraw: it sets the preset cards, status text, target temperature, schedule display and icons,
 * and it launches announceWelcome. Preset taps go through tempCardClick, which splices a new
 * status string and sends it through the shared HeaterDashboardViewModel. Coach-mark targets and
 * screen-size tweaks are also supplied here for the base class.
 */
package heater.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import app.alert.ScanPhase
import app.base.BaseDashboardStatusFragment
import app.dashboard.IrisDashboardData
import app.databinding.FragmentHeaterStatusBinding
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import coachmark.CoachMark
import coachmark.CoachMarkManager
import kotlinx.coroutines.launch
import app.hint.overlay.TutorialHintDrawer
import repository.local.SetShowWaterHeaterCoachMark
import app.service.CommonUtils
import app.state.DeviceState
import app.base.vibrateDeviceShort

/**
 * Handles every tappable view through one onClick, so each listener registered in onViewCreated is
 * this fragment and the tapped view is told apart by identity.
 */
open class HeaterStatusTabFragment :
    HiltFragment(),
    View.OnClickListener {

    /**
     * Scoped to the activity, so other fragments of the same activity share this view model
     * instance, and subclasses may override it.
     */
    open val viewModel: HeaterDashboardViewModel by activityViewModels()

    lateinit var binding: FragmentHeaterStatusBinding
    /**
     * Copied from viewModel in onCreate; every method below goes through this field rather than
     * the delegate.
     */
    lateinit var dashboardViewModel: HeaterDashboardViewModel
    /**
     * vgDialog, connectivityDialog and vgSnackbar are lateinit, so each must be assigned before
     * onViewCreated or a click handler first touches it, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vgDialog: MessageDialog

    lateinit var connectivityDialog: ConnectivityDialog

    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Holds the two-character slice taken from the first active schedule entry in refreshUi, which
     * is then used as a target temperature.
     */
    var scheduleHour: String = ""
    /**
     * Latest device snapshot; refreshUi dereferences it with !! and so must only run after it is
     * set, while most other readers use safe calls.
     */
    var heaterState: IrisDashboardData? = null

    lateinit var coachMarkManager: CoachMarkManager
    /**
     * Filled by getCoachTargets, and the same list object is returned to the caller.
     */
    private val coachMarks = ArrayList<CoachMark>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolves the activity-scoped view model once, before any view exists, so onViewCreated
        // can already use dashboardViewModel.
        dashboardViewModel = viewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates into the container without attaching, as the fragment manager attaches the
        // returned root itself.
        val root = layoutInflater.inflate(R.layout.fragment_heater_status_tab, container, false)

        // Every view of the layout is required; the first missing one is reported by its resource name
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Ids that are only checked and not kept still make inflation fail fast if a layout
        // variant drops them, mirroring generated view-binding checks.
        requireChild<View>(R.id.bottom_line)
        val btnSwitch: View = requireChild(R.id.btn_switch)
        // The root itself is cast to ConstraintLayout, so a layout whose top element is anything
        // else throws ClassCastException here.
        val layout = root as ConstraintLayout
        val clBuzzer: ConstraintLayout = requireChild(R.id.cl_buzzer)
        val clPower: ConstraintLayout = requireChild(R.id.cl_power)
        val clPresetCard: ConstraintLayout = requireChild(R.id.cl_preset_card)
        requireChild<View>(R.id.container)
        val cvEnergyUsage: ConstraintLayout = requireChild(R.id.cv_energy_usage)
        val cvPower: CardView = requireChild(R.id.cv_power)
        val cvTempHot: CardView = requireChild(R.id.cv_temp_hot)
        val cvTempLuke: CardView = requireChild(R.id.cv_temp_luke)
        val cvTempWarm: CardView = requireChild(R.id.cv_temp_warm)
        requireChild<View>(R.id.gl_horizontal)
        requireChild<View>(R.id.gl_vertical)
        requireChild<View>(R.id.hot_divider)
        val ivConnectivity: ImageView = requireChild(R.id.iv_connectivity)
        val ivHeating: ImageView = requireChild(R.id.iv_heating)
        val ivHot: ImageView = requireChild(R.id.iv_hot)
        val ivLuke: ImageView = requireChild(R.id.iv_luke)
        val ivPower: AppCompatImageView = requireChild(R.id.iv_power)
        val ivProductInfo: ImageView = requireChild(R.id.iv_product_info)
        requireChild<View>(R.id.iv_slop_left)
        requireChild<View>(R.id.iv_slop_right)
        val ivWarm: ImageView = requireChild(R.id.iv_warm)
        requireChild<View>(R.id.luke_divider)
        val mask: View = requireChild(R.id.mask)
        requireChild<View>(R.id.rectangle_left)
        requireChild<View>(R.id.rectangle_right)
        val swBuzzer: SwitchCompat = requireChild(R.id.sw_buzzer)
        val temperatureView: VgKnobView = requireChild(R.id.temperature_view)
        requireChild<View>(R.id.top_border)
        val tvCurrentTemp: AppCompatTextView = requireChild(R.id.tv_current_temp)
        val tvCurrentTempLabel: AppCompatTextView = requireChild(R.id.tv_current_temp_label)
        requireChild<View>(R.id.tv_luke)
        requireChild<View>(R.id.tv_preset_hot)
        requireChild<View>(R.id.tv_preset_name2)
        val tvRemainingTime: AppCompatTextView = requireChild(R.id.tv_remaining_time)
        val tvSetTemp: AppCompatTextView = requireChild(R.id.tv_set_temp)
        val tvSetTempLabel: AppCompatTextView = requireChild(R.id.tv_set_temp_label)
        val tvTempHot: AppCompatTextView = requireChild(R.id.tv_temp_hot)
        val tvTempLuke: AppCompatTextView = requireChild(R.id.tv_temp_luke)
        requireChild<View>(R.id.tv_temp_preset_title)
        val tvTempWarm: AppCompatTextView = requireChild(R.id.tv_temp_warm)
        requireChild<View>(R.id.view_power_center)
        requireChild<View>(R.id.warm_divider)

        // Views are passed positionally, so their order must match the FragmentHeaterStatusBinding
        // constructor's parameter order exactly.
        binding = FragmentHeaterStatusBinding(
            layout,
            btnSwitch,
            clBuzzer,
            clPower,
            clPresetCard,
            cvEnergyUsage,
            cvPower,
            cvTempHot,
            cvTempLuke,
            cvTempWarm,
            ivConnectivity,
            ivHeating,
            ivHot,
            ivLuke,
            ivPower,
            ivProductInfo,
            ivWarm,
            mask,
            swBuzzer,
            temperatureView,
            tvCurrentTemp,
            tvCurrentTempLabel,
            tvRemainingTime,
            tvSetTemp,
            tvSetTempLabel,
            tvTempHot,
            tvTempLuke,
            tvTempWarm
        )
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.cvTempLuke.setOnClickListener(this)
        binding.cvTempWarm.setOnClickListener(this)
        binding.cvTempHot.setOnClickListener(this)

        binding.ivConnectivity.setOnClickListener(this)
        binding.ivProductInfo.setOnClickListener(this)
        binding.cvPower.setOnClickListener(this)
        binding.swBuzzer.setOnClickListener(this)
        binding.btnSwitch.setOnClickListener(this)

        // The knob's change callback gets this fragment, so that listener can reach the binding
        // and view model.
        binding.temperatureView.setTemperatureChangeListener(SmartSettingsKnobListener(this))

        // The "remember" box starts ticked only when a connectivity option is already stored,
        // since option 0 is what showConnectivityDialog treats as no stored choice.
        connectivityDialog.setRememberChoice(dashboardViewModel.getProductConnectivityOption() != 0)
        connectivityDialog.onWifiDirectSelected = HeaterWifiDirectConnectivitySelectedHandler(this)
        connectivityDialog.onBluetoothSelected = HeaterBleConnectivitySelectedHandler(this)
        connectivityDialog.onWifiSelected = HeaterWifiConnectivitySelectedHandler(this)
        // Cancelling the connectivity dialog runs HeaterSchedulerStateAction with this fragment.
        connectivityDialog.setOnCancelCallback(HeaterSchedulerStateAction(this))

        // The three collectors run in the view lifecycle scope, so they are cancelled when the
        // view is destroyed and restarted with the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch { StatusTabCollectStatesCoroutine(this@HeaterStatusTabFragment).collectStates() }
        viewLifecycleOwner.lifecycleScope.launch { collectStates() }
        viewLifecycleOwner.lifecycleScope.launch { HeaterStatusTabStateCollector() }

        // The buzzer row is hidden for product names containing "PEBBLE DG CONNECT", and the same
        // substring check picks the product-specific branches throughout this class.
        binding.clBuzzer.visibility =
            if (dashboardViewModel.deviceInfo!!.productName?.contains("PEBBLE DG CONNECT") == true) View.GONE else View.VISIBLE

        // Unlike the collectors, this runs in the fragment's own lifecycleScope, which outlives a
        // single view.
        lifecycleScope.launch { temperatureLabelWidthCoroutine(this@HeaterStatusTabFragment) }
    }

    override fun onResume() {
        // Speech is stopped and any coach mark is hidden before the base resume logic runs.
        stopSpeaking()
        hideCoachMark()
        super.onResume()
    }

    // Builds a welcome summary of the current heater state and hands it to a coroutine
    suspend fun announceWelcome() {
        // Each guard returns silently, so a welcome summary is built only once there is a
        // snapshot, savingEnabled is set, no communication is running, the send phase is
        // ScanPhase.Succeeded and the snapshot's isWelcome is true.
        val d = heaterState ?: return
        if (!dashboardViewModel.savingEnabled) return
        if (dashboardViewModel.runCommunication()) return
        if (dashboardViewModel.sendStateFlow.value != ScanPhase.Succeeded) return
        if (!dashboardViewModel.savingEnabled) return
        if (!d.isWelcome) return

        val sb = StringBuilder()
        sb.append(getString(R.string.welcome))
        sb.append(", ")
        val alarm = d.errorAlarm
        // Only the first true condition in this order is spoken; a coil-open fault hides a
        // relay-weld fault set at the same time. The PEBBLE DG CONNECT branch is reached only when
        // none of the listed faults is set, and then speaks power-saving before sterilizing.
        when {
            alarm.heaterCoilOpenState -> sb.append(getString(R.string.welcome_heater_coil_open_title))
            alarm.relayWeld            -> sb.append(getString(R.string.welcome_relay_weld_title))
            alarm.dryHeat              -> sb.append(getString(R.string.welcome_dry_heat_title))
            alarm.overHeating          -> sb.append(getString(R.string.welcome_over_heating_title))
            alarm.rtcError             -> sb.append(getString(R.string.welcome_rtc_error_title))
            alarm.sensorShort          -> sb.append(getString(R.string.welcome_sensor_short_title))
            alarm.sensorOpen           -> sb.append(getString(R.string.welcome_sensor_open_title))
            alarm.ipHighCutOff         -> sb.append(getString(R.string.welcome_mains_high_title))
            alarm.ipLowCutOff          -> sb.append(getString(R.string.welcome_mains_low_title))
            alarm.isEnergyLimitExpired -> {
                if (dashboardViewModel.isIrisDevice()) sb.append(getString(R.string.welcome_energy_desc_iris))
                else sb.append(getString(R.string.welcome_energy_desc_pebble))
            }
            dashboardViewModel.deviceInfo!!.productName?.contains("PEBBLE DG CONNECT") == true -> {
                when {
                    alarm.isPowerSavingMode -> sb.append(getString(R.string.welcome_auto_off))
                    alarm.isSterilizingMode -> sb.append(getString(R.string.welcome_sterilizing_mode))
                }
            }
        }
        sb.append(" , ")
        sb.append(getString(if (d.isPowerOn) R.string.welcome_your_heater_is_on else R.string.welcome_your_heater_is_off))
        sb.append(" , ")
        // Only the first two characters of heaterStatus are checked; if they contain "-L" the
        // below-range phrase is used instead of the numeric current temperature.
        val statusPrefix = heaterState?.heaterStatus?.substring(0, 2)
        if (statusPrefix != null) {
            if (statusPrefix.contains("-L"))
                sb.append(getString(R.string.welcome_current_temperature_is_less))
            else
                sb.append(getString(R.string.welcome_current_temperature_is, heaterState?.currentTemp))
        }
        sb.append(" , ")
        // DG CONNECT units get auto-off and sterilizing states; all other products get energy
        // limit, child lock, holiday mode and, for Iris devices the user owns rather than shares,
        // geofence state.
        if (dashboardViewModel.deviceInfo!!.productName?.contains("PEBBLE DG CONNECT") != true) {
            sb.append(getString(if (heaterState?.isEnergyLimitOn == true) R.string.welcome_energy_limit_is_enabled else R.string.welcome_energy_limit_is_disabled))
            sb.append(" , ")
            sb.append(if (heaterState?.isChildLockOn == true) getString(R.string.welcome_child_lock_is_enabled) else getString(R.string.welcome_child_lock_is_disabled))
            sb.append(" , ")
            if (dashboardViewModel.isIrisDevice() && dashboardViewModel.deviceInfo?.isShared == false) {
                sb.append(if (dashboardViewModel.deviceInfo?.isGeofenceOn == true) getString(R.string.geofence_is_enabled) else getString(R.string.geofence_is_disabled))
                sb.append(" , ")
            }
            sb.append(if (d.isHolidayModeOn) getString(R.string.holiday_mode_enabled) else getString(R.string.holiday_mode_disabled))
        } else {
            sb.append(getString(if (heaterState?.isAutoOffEnabled == true) R.string.welcome_auto_off_is_enabled else R.string.welcome_auto_off_is_disabled))
            sb.append(" , ")
            sb.append(getString(if (heaterState?.isSterilizingModeEnabled == true) R.string.welcome_sterilizing_mode_is_enabled else R.string.welcome_sterilizing_mode_is_disabled))
        }
        sb.append(" , ")
        if (sb.toString().isNotEmpty()) {
            // The text is spoken by welcomeMessageCoroutine, and clearing savingEnabled makes the
            // guard at the top return on every later refresh, so the summary plays once until
            // something sets the flag again.
            lifecycleScope.launch { welcomeMessageCoroutine(this@HeaterStatusTabFragment, sb) }
            dashboardViewModel.savingEnabled = false
        }
    }

    override suspend fun awaitCoachMarkStep() {
        // Finishing the coach-mark walk stores false through SetShowWaterHeaterCoachMark in the
        // preferences DataStore, so the tour is not offered again.
        dashboardViewModel.dataStoreRepository.dataStore.edit { SetShowWaterHeaterCoachMark(it, false)() }
    }

    /**
     * Builds four coach marks in tour order: knob, power card, product info, connectivity icon.
     * The numbers 2, 3 and 4 passed to the descriptions are their step positions. Each hint line
     * width comes from its target's current width: a third of the knob, half the power card, the
     * full width of each icon. Before layout, View.width is 0 and the lines get zero length.
     */
    override fun getCoachTargets(): List<CoachMark> {
        CoachMark.CoachMarkBuilder().apply {
            target = binding.temperatureView
            // Example: a knob laid out 600 px wide gives a 200 px hint line.
            val lineWidth: Float = binding.temperatureView.width / 3.0f
            tutorialHintDrawer = TutorialHintDrawer(
                lineWidth, binding.temperatureView, requireContext(),
                getString(R.string.coach_mark_temperature_view_title),
                getString(R.string.coach_mark_temperature_view_desc), pointsUp = true
            )
            layout = coachMarkLayoutView
        }.build().also(coachMarks::add)
        CoachMark.CoachMarkBuilder().apply {
            target = binding.cvPower
            val lineWidth: Float = binding.cvPower.width * 0.5f
            tutorialHintDrawer = TutorialHintDrawer(
                lineWidth, binding.cvPower, requireContext(),
                getString(R.string.coach_mark_power_button_title),
                getString(R.string.coach_mark_power_button_desc, 2), pointsUp = false
            )
            layout = coachMarkLayoutView
        }.build().also(coachMarks::add)
        CoachMark.CoachMarkBuilder().apply {
            target = binding.ivProductInfo
            val lineWidth: Float = binding.ivProductInfo.width.toFloat()
            tutorialHintDrawer = TutorialHintDrawer(
                lineWidth, binding.ivProductInfo, requireContext(),
                getString(R.string.coach_mark_product_info_title),
                getString(R.string.coach_mark_product_info_desc, 3), pointsUp = false
            )
            layout = coachMarkLayoutView
        }.build().also(coachMarks::add)
        CoachMark.CoachMarkBuilder().apply {
            target = binding.ivConnectivity
            val lineWidth: Float = binding.ivConnectivity.width.toFloat()
            tutorialHintDrawer = TutorialHintDrawer(
                lineWidth, binding.ivConnectivity, requireContext(),
                getString(R.string.coach_mark_product_connectivity_title),
                getString(R.string.coach_mark_product_connectivity_desc, 4), pointsUp = false
            )
            layout = coachMarkLayoutView
        }.build().also(coachMarks::add)
        return coachMarks
    }

    override fun initCoachMarks() {
        // Sizes are set as fractions of the screen; for the icons 0.035 and 0.075 are passed to
        // setViewSizeByScreen.
        setViewSizeByScreen(binding.ivProductInfo, 0.035f, 0.075f)
        setViewSizeByScreen(binding.ivConnectivity, 0.035f, 0.075f)
        setViewSizeByScreen(binding.clPower, 0.12f, 0.26f)
        setViewHeightByScreen(binding.temperatureView, 0.5f)
        setViewHeightByScreen(binding.clPresetCard, 0.07f)
        val smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp
        // Only tall, narrow screens (height above 620 dp with smallest width under 370 dp) get the
        // smaller text sizes and tighter bottom margins; every other screen keeps the layout
        // defaults.
        if (screenHeightDp > 620.0f && smallestScreenWidthDp < 370) {
            listOf<Pair<AppCompatTextView, Int>>(
                binding.tvTempLuke to R.dimen.text_size_18,
                binding.tvTempWarm to R.dimen.text_size_18,
                binding.tvTempHot to R.dimen.text_size_18,
                binding.tvCurrentTemp to R.dimen.text_size_38,
                binding.tvCurrentTempLabel to R.dimen.text_size_18,
                binding.tvSetTemp to R.dimen.text_size_28,
                binding.tvSetTempLabel to R.dimen.text_size_14,
                binding.tvRemainingTime to R.dimen.text_size_16,
            ).forEach { (tv, resId) -> setTextSizeFromRes(tv, resId) }
            // Example: on a density of 2.0, the 24 dp back spacing is 48 px and the 16 dp menu
            // margin is 32 px.
            val backSpace = 24.dpToPx()
            val menuMargin = 16.dpToPx()
            setBottomMargin(binding.cvEnergyUsage, backSpace)
            setBottomMargin(binding.clBuzzer, backSpace)
            setBottomMargin(binding.clPower, menuMargin)
        }
    }

    override fun onClick(v: View) {
        // While a coach mark is showing, every tap on this screen is swallowed so the tour cannot
        // trigger commands.
        if (coachMarkVisible) return
        when (v) {
            binding.cvTempLuke -> {
                // Preset cards react only when isTimerUnset is true. Each passes its mode code and
                // fallback temperature: "11"/"30", "12"/"50" and "13"/"60".
                if (isTimerUnset()) tempCardClick(
                    binding.ivLuke, "11", heaterState?.lukeTemp, "30", binding.cvTempLuke
                )
            }
            binding.cvTempWarm -> {
                if (isTimerUnset()) tempCardClick(
                    binding.ivWarm, "12", heaterState?.warmTemp, "50", binding.cvTempWarm
                )
            }
            binding.cvTempHot -> {
                if (isTimerUnset()) tempCardClick(
                    binding.ivHot, "13", heaterState?.hotTemp, "60", binding.cvTempHot
                )
            }
            binding.ivConnectivity -> {
                val model = dashboardViewModel.deviceInfo!!
                // Iris products offer the dialog without the Bluetooth choice; Pebble products get
                // it only when both Wi-Fi and Bluetooth are flagged, and any other product ignores
                // the tap.
                if (model.productName?.contains("IRIS") == true) {
                    connectivityDialog.hideBluetoothOption()
                    showConnectivityDialog(true)
                } else if (model.productName?.contains("PEBBLE") == true && model.isWifi == true && model.isBluetooth == true) {
                    showConnectivityDialog(true)
                }
            }
            binding.ivProductInfo -> {
                stopSpeaking()
                navigate(R.id.action_fragment_heater_dashboard_to_productInfoFragment, bundleOf("selected_product" to dashboardViewModel.deviceInfo))
            }
            binding.cvPower -> {
                when {
                    // Holiday mode blocks power changes. Otherwise, with no timer alarm set,
                    // power-on needs a 12-character status and a confirm dialog, and power-off
                    // first checks for an active schedule. The confirm dialog appears only when
                    // the device has a nickname.
                    heaterState?.isHolidayModeOn!! -> showHolidayModeSnackbar()
                    isTimerUnset() -> {
                        if (!heaterState?.isPowerOn!!) {
                            if (heaterState?.heaterStatus?.length == 12) {
                                lifecycleScope.launch { SetPowerOnStatusCoroutine(this@HeaterStatusTabFragment).run() }
                                dashboardViewModel.deviceInfo?.productNickName?.let {
                                    CommonUtils.showConfirmDialog(vgDialog, it, getString(R.string.product_turn_on_message), requireActivity(), SendModeOnAction(this))
                                }
                            }
                        } else if (hasActiveSchedule()) showActiveScheduleDialog()
                        else if (heaterState?.heaterStatus?.length == 12) {
                            lifecycleScope.launch { SetPowerOffStatusCoroutine(this@HeaterStatusTabFragment).run() }
                            dashboardViewModel.deviceInfo?.productNickName?.let {
                                CommonUtils.showConfirmDialog(vgDialog, it, getString(R.string.product_turn_off_message), requireActivity(), SendModeOffAction(this))
                            }
                        }
                    }
                }
                // The short vibration fires on every power-card tap, including ones the checks
                // above reject.
                lifecycleScope.launch { vibrateDeviceShort() }
            }
            binding.btnSwitch -> {
                lifecycleScope.launch { buzzerConfirmCoroutine(this@HeaterStatusTabFragment) }
                // The question names the opposite of the current buzzer state: with the buzzer on,
                // it asks to disable, and with it off, to enable, lower-cased into the sentence.
                vgDialog.configure(getString(R.string.buzzer), getString(R.string.buzzer_on_off_confirmation, getString(if (heaterState?.isBuzzerOn!!) R.string.disable else R.string.enable).lowercase()), getString(R.string.yes), getString(R.string.no), R.drawable.img_question_mark)
                vgDialog.onPositive = OnOffConfirmAction(this)
                vgDialog.onNegative = DismissAfterLaunch(this)
                vgDialog.show()
            }
        }
    }

    /**
     * Rejects the tap when the card is already selected, when holiday mode is on, or when child
     * lock is on and the preset exceeds the lock temperature. Example: with lock 50 and a warm
     * preset of 55, the child-lock alert shows instead. The fallback temperature only feeds that
     * comparison.
     */
    fun tempCardClick(icon: ImageView, mode: String, temp: String?, defaultTemp: String, card: CardView) {
        val isChildLockOn = heaterState?.isChildLockOn == true
        val lockTemp = heaterState?.childLockTemp?.toInt()!!
        val presetTemp = (temp ?: defaultTemp).toInt()
        if (card.isSelected) return
        if (heaterState?.isHolidayModeOn!!) { showHolidayModeSnackbar(); return }
        if (isChildLockOn && presetTemp > lockTemp) { showChildLockAlert(); return }
        // Keeps the first three status characters and everything from index 7, replacing indices 3
        // to 6 with temp then mode. Example: temp "45" and mode "12" put "4512" there, so a
        // 12-character status keeps its length.
        val newStatus = heaterState?.heaterStatus?.substring(0, 3) + temp + mode + heaterState?.heaterStatus?.substring(7)
        temp?.let { dashboardViewModel.sendTimerCommand(it.toInt(), newStatus) }
        // The card is highlighted at once, before any new snapshot confirms the change.
        selectTempCard(card, icon)
    }

    /**
     * Keeps at most one preset card selected: the chosen card turns orange and the other two are
     * cleared through deselectTempCards.
     */
    fun selectTempCard(card: CardView, icon: ImageView) {
        card.isSelected = true
        icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.orange))
        when (icon) {
            binding.ivLuke -> deselectTempCards(binding.ivWarm, binding.ivHot, binding.cvTempWarm, binding.cvTempHot)
            binding.ivWarm -> deselectTempCards(binding.ivLuke, binding.ivHot, binding.cvTempLuke, binding.cvTempHot)
            binding.ivHot -> deselectTempCards(binding.ivLuke, binding.ivWarm, binding.cvTempLuke, binding.cvTempWarm)
        }
    }

    fun deselectTempCards(icon1: ImageView, icon2: ImageView, card1: CardView, card2: CardView) {
        val whiteColor = ContextCompat.getColor(requireContext(), R.color.white_9ea7ac)
        card1.isSelected = false
        card2.isSelected = false
        icon1.setColorFilter(whiteColor)
        icon2.setColorFilter(whiteColor)
    }

    /**
     * Clears all three cards, used when no preset should look active.
     */
    fun resetTempCards() {
        val whiteColor = ContextCompat.getColor(requireContext(), R.color.white_9ea7ac)
        binding.cvTempLuke.isSelected = false
        binding.cvTempHot.isSelected = false
        binding.cvTempWarm.isSelected = false
        binding.ivLuke.setColorFilter(whiteColor)
        binding.ivHot.setColorFilter(whiteColor)
        binding.ivWarm.setColorFilter(whiteColor)
    }

    fun refreshUi() {
        // The preset labels fall back to 30, 50 and 60 when the snapshot has no value.
        val cm = heaterState!!
        binding.tvTempLuke.text = formatCelsius(cm.lukeTemp ?: "30")
        binding.tvTempWarm.text = formatCelsius(cm.warmTemp ?: "50")
        binding.tvTempHot.text = formatCelsius(cm.hotTemp ?: "60")
        // Cards show a selection only with power on, child lock off and tempMode 1, 2 or 3;
        // tempMode 0, child lock or power off reset all cards. A powered-on mode outside 1 to 3
        // leaves the current selection as it is.
        when {
            cm.tempMode == 0 -> resetTempCards()
            cm.isPowerOn && cm.isChildLockOn -> resetTempCards()
            cm.isPowerOn && !cm.isChildLockOn -> when {
                cm.tempMode == 1 -> selectTempCard(binding.cvTempLuke, binding.ivLuke)
                cm.tempMode == 2 -> selectTempCard(binding.cvTempWarm, binding.ivWarm)
                cm.tempMode == 3 -> selectTempCard(binding.cvTempHot, binding.ivHot)
            }
            else -> resetTempCards()
        }
        // updateTempPreset sets the target from the status first, so the schedule block below can
        // override it when an active entry exists.
        updateStatusText()
        updateTempPreset()
        if (!cm.scheduleSetting.isNullOrBlank()) {
            // Only the first active schedule entry is shown
            cm.scheduleSetting?.split(",")?.withIndex()
                ?.firstOrNull { (_, schedule) -> schedule.length >= 13 && schedule[12] == '3' }
                ?.let { (index, schedule) ->
                    scheduleHour = schedule.substring(10, 12)
                    if (isTimerUnset()) {
                        if (cm.isPowerOn) binding.tvRemainingTime.text = getString(R.string.schedule_count, index + 1)
                        else updateStatusText()
                    } else updateStatusText()
                    // With child lock on, the lower of the lock temperature and the schedule value
                    // is applied. Example: lock 45 and schedule "55" gives 45.
                    if (cm.isChildLockOn) {
                        if (cm.childLockTemp!!.toInt() < scheduleHour.toInt()) applyTargetTemp(cm.childLockTemp)
                        else applyTargetTemp(scheduleHour)
                    } else applyTargetTemp(scheduleHour)
                }
        }
        cm.let { binding.ivHeating.setImageResource(if (it.isIrisOn) R.drawable.heating_on else R.drawable.heating_off) }
        cm.let { binding.ivPower.setImageResource(if (it.isPowerOn) R.drawable.img_power_on else R.drawable.img_power_off) }
        binding.swBuzzer.isChecked = cm.isBuzzerOn == true

        lifecycleScope.launch { announceWelcome() }

        // The Wi-Fi strength icon is updated only while sendStateFlowAlt holds
        // DeviceState.Disconnected.
        if (dashboardViewModel.sendStateFlowAlt.value == DeviceState.Disconnected) {
            cm.wifiStrength?.let {
                val rssi = it.toInt()
                // Bands are inclusive at -40, -60 and -80, then above -89. Example: -55 gives
                // ic_wifi_selected_3, and -89 or lower gives the plain icon.
                val icon = when {
                    rssi >= -40 -> R.drawable.ic_wifi_selected
                    rssi >= -60 -> R.drawable.ic_wifi_selected_3
                    rssi >= -80 -> R.drawable.ic_wifi_selected_2
                    rssi > -89 -> R.drawable.ic_wifi_selected_1
                    else -> R.drawable.ic_wifi
                }
                binding.ivConnectivity.setImageResource(icon)
            }
        }
    }

    fun updateStatusText() {
        // The label is blanked when there is no remaining time or when a timer alarm is set, so
        // the countdown shows only without a timer.
        if (heaterState?.timeRemaining.isNullOrBlank() || !isTimerUnset()) { binding.tvRemainingTime.text = ""; return }
        binding.tvRemainingTime.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pulse_one_sec))
        // The value is divided by 60, capped at 999 and raised from 0 to 1, so it never reads
        // zero. Example: "150" gives 2.5, shown as 2, and "0" shows as 1.
        var remaining = minOf(heaterState?.timeRemaining!!.toDouble() / 60, 999.0)
        if (remaining == 0.0) remaining = 1.0
        when {
            // Power on with heating gives the countdown, or the plain heating text on DG CONNECT
            // units; power on without heating reads ready to use; power off reads standby.
            heaterState?.isPowerOn == true && heaterState?.isIrisOn == true ->
                binding.tvRemainingTime.text = if (dashboardViewModel.deviceInfo!!.productName?.contains("PEBBLE DG CONNECT") == true) getString(R.string.heating) else getString(R.string.ready_in, remaining.toInt().toString())
            heaterState?.isPowerOn == true && heaterState?.isIrisOn != true -> binding.tvRemainingTime.text = getString(R.string.ready_to_use)
            else -> binding.tvRemainingTime.text = getString(R.string.standby)
        }
    }

    /**
     * Example: "45" becomes "45°c", with a lower-case c.
     */
    fun formatCelsius(temp: String) = "%s\u00b0c".format(temp)

    fun updateTempPreset() {
        // Only a 12-character status is trusted; any other length leaves the current and target
        // readouts unchanged.
        if (heaterState?.heaterStatus.isNullOrBlank()) return
        if (heaterState?.heaterStatus?.length != 12) return
        val lock = heaterState?.isChildLockOn
        val lockTemp = heaterState?.childLockTemp!!.toInt()
        // Without a set temperature, 60 is used for the child-lock comparison.
        val setTemp = heaterState?.setTemp?.toInt() ?: 60
        var currentTemp = heaterState?.currentTemp
        if (currentTemp.isNullOrBlank()) currentTemp = "30"
        // When child lock is on and the set temperature exceeds the lock, the lock temperature is
        // shown as the target. Example: set 65 and lock 50 shows a 50 target.
        if (lock == true && setTemp > lockTemp) { applyTargetTemp(heaterState?.childLockTemp); binding.tvCurrentTemp.text = formatCelsius(currentTemp!!) }
        else { binding.tvCurrentTemp.text = formatCelsius(currentTemp!!); applyTargetTemp(heaterState?.setTemp) }
    }

    fun hasActiveSchedule(): Boolean {
        // Uses the same active-entry test as refreshUi: at least 13 characters with '3' at index
        // 12.
        if (heaterState?.scheduleSetting.isNullOrBlank()) return false
        heaterState?.scheduleSetting?.split(",")?.forEach { if (it.length >= 13 && it[12] == '3') return true }
        return false
    }

    /**
     * True when there is no alarm data or it parses to -1 or 0; other values mean a timer alarm is
     * set, and presets, power and the countdown label are blocked.
     */
    fun isTimerUnset(): Boolean {
        if (heaterState?.alarmData == null) return true
        val alarm = heaterState?.alarmData!!.toInt()
        return alarm == -1 || alarm == 0
    }

    /**
     * True when any of the twelve error-alarm flags is set, and false when the snapshot or its
     * alarm is missing.
     */
    fun hasActiveAlarm(): Boolean {
        val alarm = heaterState?.errorAlarm ?: return false
        return alarm.isSterilizingMode || alarm.isPowerSavingMode || alarm.dryHeat || alarm.overHeating ||
                alarm.rtcError || alarm.heaterCoilOpenState || alarm.ipHighCutOff || alarm.ipLowCutOff ||
                alarm.isEnergyLimitExpired || alarm.relayWeld || alarm.sensorOpen || alarm.sensorShort
    }

    fun applyTargetTemp(temp: String?) {
        // Both branches show the uncapped value as text but cap the knob at 75. Example: "80"
        // reads "80°c" while the knob sits at 75.
        if (dashboardViewModel.deviceInfo!!.productName?.contains("PEBBLE DG CONNECT") == true && heaterState?.isSterilizingModeEnabled!!) {
            binding.tvSetTemp.text = temp?.let { formatCelsius(it) }
            val tempInt = temp?.toIntOrNull()!!
            if (tempInt > 75) binding.temperatureView.setKnobProgress(75.0f)
            else binding.temperatureView.setKnobProgress(temp!!.toFloat())
        } else {
            val safeTemp = if (temp?.toIntOrNull()!! > 75) "75" else temp
            binding.tvSetTemp.text = temp?.let { formatCelsius(it) }
            binding.temperatureView.setKnobProgress(safeTemp!!.toFloat())
        }
    }

    fun showConnectivityDialog(remember: Boolean) {
        // Stored option 0 opens the dialog at once. Options 1, 2 and 3 map to Scanning,
        // Disconnected and Paired, and any other value does nothing.
        val desiredState: DeviceState = when (dashboardViewModel.getProductConnectivityOption()) {
            0 -> { connectivityDialog.show(); return }
            1 -> DeviceState.Scanning
            2 -> DeviceState.Disconnected
            3 -> DeviceState.Paired
            else -> return
        }
        connectivityDialog.setRememberChoice(remember)
        // With remember set the dialog is shown again; otherwise the stored option's state is
        // pushed through setPowerState without asking.
        if (remember) connectivityDialog.show() else setPowerState(desiredState)
    }

    /**
     * Writes straight into the view model's alternate state flow, which refreshUi also reads for
     * the Wi-Fi icon.
     */
    fun setPowerState(state: DeviceState) { dashboardViewModel.sendStateFlowAlt.value = state }

    fun showActiveScheduleDialog() {
        vgDialog.configure(getString(R.string.alert_title), getString(R.string.you_have_an_active_schedule), getString(R.string.yes), getString(R.string.no), R.drawable.img_question_mark)
        // Yes only asks the device for a fresh status and closes the dialog; it does not itself
        // change the schedule or power.
        vgDialog.onPositive = {
            dashboardViewModel.requestStatus()
            vgDialog.dismiss()
        }
        vgDialog.onNegative = { vgDialog.dismiss() }
        vgDialog.show()
    }

    fun showChildLockAlert() {
        // Redrawing from heaterState afterwards restores the card selection that the snapshot
        // actually reports.
        vgSnackbar.showMessage(null, getString(R.string.child_lock_alert, heaterState?.childLockTemp), null, false)
        refreshUi()
    }

    fun showHolidayModeSnackbar() {
        vgSnackbar.showMessage(null, getString(R.string.holiday_mode_is_active), null, false)
        // Re-applies the status-derived target so the readout matches the snapshot after the
        // rejected change.
        updateTempPreset()
    }
}
