/*
 * Shows one BLDC fan's dashboard: it inflates the status layout by hand, wraps the views in a
 * FanStatusBinding, and sends every button tap through the single onClick dispatcher. Device state
 * is read from the nullable dashboardData snapshot. Commands go out through
 * dashboardViewModel.updatePowerState as an on/off status string: the first character is power and
 * the second is the LED. onCreate must assign dashboardViewModel before onViewCreated reads its
 * device info. onCreateView must build the binding before any method touches it. onViewCreated
 * then sets up the mode grid, the knob listeners and the connectivity dialog callbacks, and starts
 * the state collectors that keep the tab current while it is visible.
 */
package app.fan.bldc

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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FanStatusBinding
import app.dashboard.sheets.InfoBottomSheetFragment
import app.dashboard2.BldcFanDashboardViewModel
import app.dashboard2.BaseDashboardViewModel
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.base.navigate
import coachmark.CoachMark
import coachmark.CoachMarkManager
import app.hint.overlay.PointerHintPainter
import app.hint.overlay.TutorialHintDrawer
import app.model.Info
import app.model.mode.BldcDashboardData
import app.model.mode.BldcModeItem
import app.service.CommonUtils
import app.settings.ui.SelectionBottomSheet
import app.state.DeviceState
import app.ui.adapter.ModeSpeedAdapter
import app.ui.state.SetupStep
import app.viewmodel.ProductListViewModel
import app.viewmodel.ProfileFormViewModel
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.edit
import repository.local.SetShowBldcFanCoachMark

/**
 * Acts as the click listener for all of its own buttons. onClick compares the tapped view against
 * binding fields, so a view needs both a listener in onViewCreated and a branch there. Subclasses
 * can supply a different view model by overriding getDashboardViewModel.
 */
@AndroidEntryPoint
open class BldcDashboardFragment2 : HiltBaseFragment2(), View.OnClickListener {

    companion object {
        const val ZERO = 0
    }

    /**
     * Built by hand in onCreateView, so reading it before that call throws
     * UninitializedPropertyAccessException. Each new view replaces it.
     */
    lateinit var binding: FanStatusBinding
    /**
     * Holds the five mode items from onViewCreated. updateKnobFromData selects items by their
     * position, 0 to 4, so that order must match the positions used there.
     */
    @Inject
    lateinit var adapter: ModeSpeedAdapter
    /**
     * Its span count is set to 5 so the five modes sit in one row. onDestroyView detaches it from
     * the RecyclerView again.
     */
    @Inject
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Its Wi-Fi, Bluetooth and cancel callbacks are assigned in onViewCreated. It is shown from
     * showConnectivityState.
     */
    @Inject
    lateinit var connectivityDialog: ConnectivityDialog
    /**
     * Shared by the power confirmation, shown through CommonUtils, and the reverse-mode
     * confirmation. The reverse-mode path reconfigures the text and replaces onPositive and
     * onNegative on every tap.
     */
    @Inject
    lateinit var vgDialog: MessageDialog
    /**
     * Shows the holiday-mode notice when a power, LED or reverse tap is blocked.
     */
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    @Inject
    lateinit var coachMarks: CoachMarkManager
    /**
     * The latest device snapshot. togglePower, showWelcomeMessage and updateKnobFromData return
     * early while it is null.
     */
    var dashboardData: BldcDashboardData? = null
    /**
     * One sheet instance serves the mode, reverse-mode and mood-light help. Before each show, its
     * content is written into infoViewModel's searchText and productList.
     */
    @Inject
    lateinit var infoBottomSheetFragment: InfoBottomSheetFragment

    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    /**
     * The getter is renamed because the default getter name would give it the same JVM signature
     * as the open getDashboardViewModel function, and the class would not compile.
     */
    @get:JvmName("dashboardViewModelField")
    lateinit var dashboardViewModel: BldcFanDashboardViewModel

    /**
     * Activity-scoped, so anything in the same activity that reads this model sees the title and
     * list written here just before an info sheet opens.
     */
    private val infoViewModel: ProductListViewModel by activityViewModels()
    /** The selection sheet's view model (activity-scoped), as a lazy the sheet handlers read through value. */
    val productViewModel = activityViewModels<ProfileFormViewModel>()
    /**
     * The default returned by getDashboardViewModel. The LED info branch of onClick reads this
     * instance directly, so a subclass that swaps the view model does not change that check.
     */
    val bldcDashboardViewModel: BldcFanDashboardViewModel by activityViewModels()

    // Switches the power flag (first character of the on/off status) and sends the new status.
    fun togglePower() {
        val data = dashboardData ?: return
        // Power is inverted from the snapshot. For example, with power on and onOffStatus "11",
        // the command becomes "01" and the LED character is left as it was.
        val status = if (data.isPowerOn) '0' else '1'
        // A fan that has not reported its status (VG094) counts as off with its light off.
        val command = StringBuilder(data.onOffStatus ?: "00")
        // The null fallback guarantees two characters. A non-null status must still have at least
        // one character, or setCharAt throws.
        command.setCharAt(0, status)
        dashboardViewModel.updatePowerState(command.toString())
    }

    /**
     * Speaks a one-time spoken summary of the device when the dashboard opens. It passes only if
     * the data is present, savingEnabled is true, loadUserPreferences returns false, the
     * connection step is Progress and the snapshot's isWelcome flag is set.
     */
    suspend fun showWelcomeMessage() {
        val data = dashboardData ?: return
        // savingEnabled is cleared below once a message is launched, so it acts as a one-shot
        // gate.
        if (!dashboardViewModel.savingEnabled) return
        // A true result from the stored preferences suppresses the welcome entirely.
        if (dashboardViewModel.loadUserPreferences()) return
        // Nothing is spoken unless the setup connection step is exactly Progress.
        if (dashboardViewModel.connectionState.value != SetupStep.Progress) return
        if (!dashboardViewModel.savingEnabled) return
        if (data.isWelcome) {
            // The message is a fixed sequence of slots joined by commas: welcome, fault, power,
            // LED, schedule, timer, holiday. An empty slot still keeps its separators, so two
            // commas can end up next to each other.
            val welcomeMessage = StringBuilder().apply {
                append(getString(R.string.welcome)).append(", ")

                // basicFault takes precedence. The auto-clean status is spoken only when there is
                // no basic fault, and neither is spoken when both flags are false.
                data.errorAlarm.let {
                    if (it.basicFault) {
                        append(getString(R.string.welcome_fault_condition))
                    } else if (it.autoCleanActiveStatus) {
                        append(getString(R.string.welcome_auto_clean_status_fault))
                    }
                }
                append(", ")

                // Fan power state
                append(if (data.isPowerOn) getString(R.string.welcome_fan_on) else getString(R.string.welcome_fan_off)).append(" , ")
                // LED status
                if (dashboardViewModel.deviceInfo?.productName?.contains("GLADO") == true) {
                    append(if (data.isLedOn) getString(R.string.welcome_led_on) else getString(R.string.welcome_led_off))
                }
                append(" , ")

                // Schedule status
                append(if (data.scheduleStatus) getString(R.string.welcome_schedule_is_enabled) else getString(R.string.welcome_schedule_is_disabled)).append(" , ")
                // Timer status
                append(
                    if (data.fanTimerOnOffStatus) getString(
                        R.string.welcome_timer_is_enabled
                    ) else getString(R.string.welcome_timer_is_disabled)
                )
                append(", ")

                // Holiday mode
                append(if (data.isHolidayModeOn) getString(R.string.welcome_holiday_mode_enabled) else getString(R.string.welcome_holiday_mode_disabled))

            }
            if (welcomeMessage.toString().isNotEmpty()) {
                // Runs on the fragment's lifecycleScope, not the view's. onPause stops the speech
                // with stopSpeaking.
                lifecycleScope.launch {
                    welcomeSpeechCoroutine(this@BldcDashboardFragment2, welcomeMessage)
                }
                // Cleared as soon as the speech is launched, not when it finishes, so later data
                // updates do not start a second welcome while the first is still playing.
                dashboardViewModel.savingEnabled = false
            }
        }
    }

    /** The view model this tab works on: the activity-scoped one; the demo tabs override it. */
    open fun getDashboardViewModel(): BldcFanDashboardViewModel = bldcDashboardViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assigned at runtime through the open function, so a subclass override takes effect. This
        // must happen before onViewCreated, which reads dashboardViewModel.deviceInfo.
        dashboardViewModel = getDashboardViewModel()
    }

    /**
     * Looks up each view by id and passes the views to the FanStatusBinding constructor. Any
     * missing id fails the inflation at once instead of failing later on use.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_bldc_fan_status, container, false)

        // Every view of the layout is required; a missing one is reported by its resource name.
        fun <T : View> bindView(id: Int): T = view.findViewById<T>(id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views that are looked up but not kept are still checked, so the layout must keep these
        // ids or inflation throws.
        bindView<View>(R.id.bottom_line)
        val cgLed = bindView<Group>(R.id.cg_led)
        bindView<ConstraintLayout>(R.id.cl_breeze_mode)
        val clModeContainer = bindView<ConstraintLayout>(R.id.cl_mode_container)
        val clPower = bindView<ConstraintLayout>(R.id.cl_power)
        bindView<ConstraintLayout>(R.id.constraintLayout4)
        val cvLeft = bindView<View>(R.id.cv_left)
        val cvPower = bindView<CardView>(R.id.cv_power)
        val cvRight = bindView<View>(R.id.cv_right)
        val fanSpeedKnob = bindView<VgKnobView>(R.id.fan_speed_knob)
        bindView<ImageView>(R.id.imageView6)
        bindView<ImageView>(R.id.imageView7)
        val ivConnectivity = bindView<ImageView>(R.id.iv_connectivity)
        val ivLedInfo = bindView<AppCompatImageView>(R.id.iv_led_info)
        val ivLedMode = bindView<AppCompatImageView>(R.id.iv_led_mode)
        val ivModeInfo = bindView<AppCompatImageView>(R.id.iv_mode_info)
        val ivPower = bindView<AppCompatImageView>(R.id.iv_power)
        val ivProductInfo = bindView<ImageView>(R.id.iv_product_info)
        val ivReverseMode = bindView<AppCompatImageView>(R.id.iv_reverse_mode)
        val ivReverseModeInfo = bindView<AppCompatImageView>(R.id.iv_reverse_mode_info)
        val mask = bindView<View>(R.id.mask)
        bindView<View>(R.id.rectangle_left)
        bindView<View>(R.id.rectangle_right)
        val rvModeView = bindView<RecyclerView>(R.id.rv_mode_view)
        val tvBoostLabel = bindView<AppCompatTextView>(R.id.tv_boost_label)
        bindView<AppCompatTextView>(R.id.tv_current_speed)
        bindView<AppCompatTextView>(R.id.tv_invisible_label)
        val tvLedLabel = bindView<AppCompatTextView>(R.id.tv_led_label)
        val tvLedOnOffStatus = bindView<AppCompatTextView>(R.id.tv_led_on_off_status)
        val tvMinLabel = bindView<AppCompatTextView>(R.id.tv_min_label)
        bindView<AppCompatTextView>(R.id.tv_mode_label)
        val tvReverseModeLabel = bindView<AppCompatTextView>(R.id.tv_reverse_mode_label)
        val tvSpeedLabel = bindView<AppCompatTextView>(R.id.tv_speed_label)
        bindView<View>(R.id.view_power_center)

        // The layout's root must be a ConstraintLayout; any other root type throws
        // ClassCastException here.
        val root = view as ConstraintLayout
        binding = FanStatusBinding(
            clRoot = root,
            cgLed = cgLed,
            clModeContainer = clModeContainer,
            clPower = clPower,
            cvLeft = cvLeft,
            cvPower = cvPower,
            cvRight = cvRight,
            fanSpeedKnob = fanSpeedKnob,
            ivConnectivity = ivConnectivity,
            ivLedInfo = ivLedInfo,
            ivLedMode = ivLedMode,
            ivModeInfo = ivModeInfo,
            ivPower = ivPower,
            ivProductInfo = ivProductInfo,
            ivReverseMode = ivReverseMode,
            ivReverseModeInfo = ivReverseModeInfo,
            mask = mask,
            rvModeView = rvModeView,
            tvBoostLabel = tvBoostLabel,
            tvLedLabel = tvLedLabel,
            tvLedOnOffStatus = tvLedOnOffStatus,
            tvMinLabel = tvMinLabel,
            tvReverseModeLabel = tvReverseModeLabel,
            tvSpeedLabel = tvSpeedLabel
        )

        return root

    }

    fun setKnobEnabled(enabled: Boolean) {
        binding.fanSpeedKnob.isKnobEnabled = enabled
    }

    /**
     * Mirrors the three-character fanModes code on the knob, the reverse button and the mode grid.
     * The first character is the mode and the last two are a sub-value.
     */
    fun updateKnobFromData() {
        val data = dashboardData ?: return
        val currentFanModes = data.fanModes
        // A missing code, or one of any length other than 3, leaves the knob, the reverse button
        // and the grid unchanged.
        if (currentFanModes == null || currentFanModes.length != 3) return
        val (firstChar, lastTwoString) =
            currentFanModes[0] to currentFanModes.substring(1)
        // The exact code "199" also leaves everything unchanged.
        if (currentFanModes == "199") return

        // A missing or non-numeric speed counts as 0. A reported 99 is passed to the knob as 100,
        // and every other value passes through unchanged.
        var fanSpeed = data.fanSpeed?.toIntOrNull() ?: 0
        if(fanSpeed == 99) fanSpeed=fanSpeed+1

        // While the reverse flag's first character is '1', only the knob progress is set. The
        // enable state and the mode highlight are left as they were.
        if(dashboardData?.fanReverseMode?.get(0)=='1'){
            binding.fanSpeedKnob.setKnobProgress(fanSpeed.toFloat())
            return
        }
        // In mode '4', the knob moves only when the sub-value is "99". For example, "405" returns
        // here and "499" continues.
        if(dashboardData?.fanModes?.get(0)=='4' && dashboardData?.fanModes?.substring(1)!="99" ){
            return
        }
        binding.fanSpeedKnob.setKnobProgress(fanSpeed.toFloat())


        // Reverse button and knob are enabled only for modes 1 and 4
        val reverseEnabled = firstChar == '1' || firstChar == '4'

        binding.ivReverseMode.isEnabled = reverseEnabled
        setKnobEnabled(reverseEnabled)


        // When the fan is off, the enable state is still updated but the grid keeps its previous
        // highlight.
        dashboardData?.let {
            if (!it.isPowerOn) {
                return
            }
        }


        // Maps the mode digit to an adapter position from the list built in onViewCreated: '4' to
        // 0, '3' to 1, '5' to 2, '6' to 3 and '2' to 4. '1' clears the selection, and any other
        // digit changes nothing.
        when (firstChar) {
            '1' -> {
                adapter.clearSelection()
            }

            '4' -> {
                adapter.setModeValue(0, 0)
            }

            '3' -> {
                // The second argument is 1 only when the sub-value is "00". For example, "300"
                // gives setModeValue(1, 1) and "302" gives setModeValue(1, 0).
                adapter.setModeValue(1, if (lastTwoString == "00") 1 else 0)
            }

            '5' -> {
                adapter.setModeValue(2, 0)
            }

            '6' -> {
                adapter.setModeValue(3, 0)
            }

            '2' -> {
                // The sub-values "01" to "03" become values 1 to 3 at position 4. Any other
                // sub-value in mode '2' leaves the grid unchanged.
                when (lastTwoString) {
                    "01" -> {
                        adapter.setModeValue(4, 1)
                    }

                    "02" -> {
                        adapter.setModeValue(4, 2)
                    }

                    "03" -> {
                        adapter.setModeValue(4, 3)
                    }
                }
            }
        }
    }

    /**
     * Requires deviceInfo to be set, because of the non-null assertion. Products whose name
     * contains "INSIGHT" get knob LEDs and the LED group. Others lose the knob LEDs and show the
     * LED group only if the name contains "GLADO". invalidate redraws the knob after the LED
     * fields change.
     */
    fun updateLedState() {
        val productName = dashboardViewModel.deviceInfo!!.productName
        // A null product name counts as not INSIGHT, so the product takes the branch without knob
        // LEDs.
        val productNameContainsInsight = productName?.contains("INSIGHT") == true
        if (!productNameContainsInsight) {
            binding.fanSpeedKnob.ledsEnabled = false
            binding.fanSpeedKnob.ledCount = 0
            binding.fanSpeedKnob.invalidate()

            // Only GLADO products relabel the group as mood light and show its info icon. Every
            // other non-INSIGHT product hides the group.
            if (dashboardViewModel.deviceInfo?.productName?.contains("GLADO") == true) {
                binding.tvLedLabel.text = getString(R.string.mood_light_label)
                binding.ivLedInfo.visibility = View.VISIBLE
                binding.cgLed.visibility = View.VISIBLE
            } else {
                binding.cgLed.visibility = View.GONE
            }
        } else {
            // The INSIGHT branch is checked first, so a name containing both words is treated as
            // INSIGHT.
            binding.fanSpeedKnob.ledsEnabled = true
            binding.fanSpeedKnob.ledCount = 0
            binding.fanSpeedKnob.invalidate()
            binding.cgLed.visibility = View.VISIBLE
        }
    }

    /**
     * Writes the state that the collectStates collectors react to. Scanning starts the Bluetooth
     * path and Disconnected the Wi-Fi path, matching the dialog callbacks set in onViewCreated.
     */
    fun postFanMode(value: DeviceState) {
        dashboardViewModel.commandState.value = value
    }

    /**
     * Handles the connectivity icon. When no choice is stored (option 0), it shows the dialog.
     * Option 1 maps to Scanning and option 2 to Disconnected. Any other non-zero option returns
     * without doing anything.
     */
    fun showConnectivityState(rememberChoice: Boolean) {

        val option = dashboardViewModel.getProductConnectivityOption()
        if (option != 0) {
            val value = when (option) {
                1 -> DeviceState.Scanning
                2 -> DeviceState.Disconnected
                else -> return
            }
            connectivityDialog.setRememberChoice(rememberChoice)
            // With rememberChoice true, the dialog opens with its remember flag set. With false,
            // the stored choice is posted directly and no dialog appears.
            if (rememberChoice) connectivityDialog.show() else postFanMode(
                value
            )
        } else {
            connectivityDialog.show()
        }
    }

    /**
     * Speech and any visible coach mark are stopped before the superclass pause, so neither
     * carries on while the tab is in the background.
     */
    override fun onPause() {
        stopSpeaking()
        hideCoachMark()
        super.onPause()
    }

    /**
     * Releases the injected layout manager from the old RecyclerView. RecyclerView rejects a
     * layout manager that is still attached to another list, so this matters if the same instance
     * is handed to the next view.
     */
    override fun onDestroyView() {
        binding.rvModeView.layoutManager = null
        super.onDestroyView()
    }


    /**
     * The order matters here: the mode items and listeners are set up first, then the initial LED
     * state, then the collectors that start pushing device data into the views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Also requires deviceInfo before the view exists. GLADO products get the mood-mode icon;
        // all others get the LED icon.
        if (dashboardViewModel.deviceInfo!!.productName?.contains("GLADO") == true) {
            binding.ivLedMode.setImageResource(R.drawable.bldc_status_mood_mode_icon_bg_selector)
        } else {
            binding.ivLedMode.setImageResource(R.drawable.bldc_led_mode_bg_selector)
        }

        // The first argument, 0 to 4, is the adapter position that updateKnobFromData selects by,
        // so reordering this list changes which mode each device code highlights.
        val modes = arrayListOf(
            BldcModeItem(
                0,
                getString(R.string.bldc_boost),
                R.drawable.bldc_mode_boost_bg_selector,
                1,
                viewType = 1
            ),
            BldcModeItem(
                1,
                getString(R.string.bldc_sleep),
                R.drawable.bldc_mode_sleep_bg_selector,
                2,
                viewType = 1
            ),
            BldcModeItem(
                2,
                getString(R.string.bldc_eco),
                R.drawable.bldc_mode_eco_bg_selector,
                3,
                viewType = 1
            ),
            BldcModeItem(
                3,
                getString(R.string.bldc_mop),
                R.drawable.bldc_mode_mop_bg_selector,
                4,
                viewType = 1
            ),
            BldcModeItem(
                4,
                getString(R.string.breeze),
                R.drawable.bldc_mode_breeze_bg_selector,
                5,
                viewType = 1
            ),
        )

        adapter.onItemClick = ModeSelectionHandler(this)
        adapter.items = modes
        binding.rvModeView.layoutManager = gridLayoutManager
        // Five spans put all five mode items in one row.
        gridLayoutManager.spanCount = 5
        binding.rvModeView.adapter = adapter

        // event listener
        binding.apply {
            ivProductInfo.setOnClickListener(this@BldcDashboardFragment2)
            ivModeInfo.setOnClickListener(this@BldcDashboardFragment2)
            ivReverseMode.setOnClickListener(this@BldcDashboardFragment2)
            ivConnectivity.setOnClickListener(this@BldcDashboardFragment2)
            ivLedMode.setOnClickListener(this@BldcDashboardFragment2)
            ivReverseModeInfo.setOnClickListener(this@BldcDashboardFragment2)
            cvPower.setOnClickListener(this@BldcDashboardFragment2)
            ivLedInfo.setOnClickListener(this@BldcDashboardFragment2)
        }

        // Knob value changes go to one handler and knob clicks to another. Each handler receives
        // this fragment.
        binding.fanSpeedKnob.setTemperatureChangeListener(KnobValueListener(this))
        binding.fanSpeedKnob.setKnobClickListener(KnobDisabledListener(this))

        // The remember flag starts out set whenever a connectivity choice is already stored.
        connectivityDialog.setRememberChoice(dashboardViewModel.getProductConnectivityOption() != 0)
        // Wi-Fi goes to the cloud (Disconnected), Bluetooth to the scan (Scanning); a remembered choice is stored.
        connectivityDialog.onWifiSelected = FanToggleCallback(this)

        connectivityDialog.onBluetoothSelected = DashboardToggleHandler(this)
        connectivityDialog.setOnCancelCallback(BottomSheetDismissAction(this))
        // Initial visual state before any device data arrives. Later snapshots can change it
        // through updateKnobFromData.
        binding.ivReverseMode.isSelected = true
        binding.fanSpeedKnob.boostMode = true

        // Run once here from the product name. It does not depend on dashboardData, so it is safe
        // to call before the first snapshot.
        updateLedState()
        // The device data drives the whole tab (power, LEDs, knob, Wi-Fi strength, welcome) while
        // the fragment is started.
        viewLifecycleOwner.lifecycleScope.launch {
            collectFanStatusStates(this@BldcDashboardFragment2)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The scan state sets the mask, the connectivity icon and the coach mark; the command
            // state (collectStates) turns a pending connection choice into Bluetooth or Wi-Fi.
            collectScanStates()
        }
        collectStates()

        viewLifecycleOwner.lifecycleScope.launch {
            dashboardViewModel.errorFlow.collect { error ->
                when (error) {
                    is BaseDashboardViewModel.ErrorState.FatalError -> {
                    }

                    is BaseDashboardViewModel.ErrorState.RecoverableError -> {

                    }

                    is BaseDashboardViewModel.ErrorState.None -> {
                        // No action needed
                    }
                }
            }
        }
    }

    /**
     * Persists false through SetShowBldcFanCoachMark inside one DataStore edit transaction. The
     * object is built with the mutable preferences and then invoked.
     */
    override suspend fun awaitCoachMarkStep() {
        dashboardViewModel.dataStoreRepository.dataStore.edit {
            SetShowBldcFanCoachMark(
                it, false
            )()
        }
    }

    /**
     * Taps are ignored while a coach mark is showing. Every other tap is matched to a binding view
     * by identity, and any view not listed here does nothing.
     */
    override fun onClick(view: View?) {
        if (coachMarkVisible) return
        when (view) {
            // Holiday mode blocks power changes: the tap shows only the snackbar. Otherwise the
            // haptic feedback job starts and a confirmation matching the current power state
            // opens.
            binding.cvPower -> {
                // power action
                if (dashboardData?.isHolidayModeOn!!) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.holiday_mode_is_active)
                    )
                    return
                }
                // Tap feedback runs on its own, apart from the confirmation dialog below.
                lifecycleScope.launch {
                    powerButtonClickJob(this@BldcDashboardFragment2)
                }

                // The confirmation uses the product nickname as its title. If the device info or
                // the nickname is null, no dialog appears and nothing is sent.
                if (dashboardData!!.isPowerOn) {
                    dashboardViewModel.deviceInfo?.let {

                        it.productNickName?.let { name ->
                            CommonUtils.showConfirmDialog(
                                dialog = vgDialog,
                                title = name,
                                message = getString(R.string.product_turn_off_message),
                                activity = requireActivity(),
                                onConfirm = FanStatusRefreshAction(this),
                            )
                        }
                    }
                } else {

                    dashboardViewModel.deviceInfo?.let {
                        it.productNickName?.let { name ->
                            CommonUtils.showConfirmDialog(
                                dialog = vgDialog,
                                title = name,
                                message = getString(R.string.product_turn_on_message),
                                activity = requireActivity(),
                                onConfirm = ScheduleDismissAction(this),
                            )
                        }
                    }
                }
            }

            // The connectivity choice is offered only on devices that report both Wi-Fi and
            // Bluetooth. On any other device the tap does nothing.
            binding.ivConnectivity -> {
                if (dashboardViewModel.deviceInfo?.isWifi == true
                    && dashboardViewModel.deviceInfo?.isBluetooth == true
                ) {
                    showConnectivityState(true)
                }
            }

            binding.ivProductInfo -> { // product info action
                // Speech stops before leaving the tab. The device info travels under the key
                // "selected_product", the same key the mood-light navigation below uses.
                stopSpeaking()
                navigate(
                    R.id.action_fragment_bldc_dashboard_to_productInfoFragment,
                    bundleOf("selected_product" to dashboardViewModel.deviceInfo)
                )
            }

            binding.ivModeInfo -> {

                // The labels and descriptions are paired by position through zip, so both lists
                // must keep the same five-mode order. zip stops at the shorter list.
                val title = getString(R.string.modes)
                val labels = listOf(
                    getString(R.string.bldc_boost),
                    getString(R.string.bldc_sleep),
                    getString(R.string.bldc_eco),
                    getString(R.string.bldc_mop),
                    getString(R.string.bldc_breeze)
                )
                val descriptions = arrayListOf(
                    getString(R.string.boost_mode_info),
                    getString(R.string.sleep_mode_info),
                    getString(R.string.eco_mode_info),
                    getString(R.string.mop_mode_info),
                    getString(R.string.breeze_mode_info)
                )
                // The list is cleared before the new entries are added, so the sheet never shows
                // entries from a previous info tap.
                infoViewModel.searchText = title
                infoViewModel.productList.clear()
                infoViewModel.productList.addAll(labels.zip(descriptions) { label, desc ->
                    Info(label, desc)
                })

                infoBottomSheetFragment.show(
                    parentFragmentManager,
                    null
                )
            }

            // Holiday mode blocks this button as well. Without it, GLADO products open the
            // mood-light screen and other products toggle the LED in place.
            binding.ivLedMode -> {
                if (dashboardData?.isHolidayModeOn!!) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.holiday_mode_is_active)
                    )
                    return
                }
                if (dashboardViewModel.deviceInfo?.productName?.contains("GLADO") == true) {
                    stopSpeaking()
                    navigate(
                        R.id.action_fragment_bldc_dashboard_to_bldcMoodLightFragment,
                        bundleOf("selected_product" to dashboardViewModel.deviceInfo)
                    )
                } else {
                    // the LED flag is the second character of the on/off status
                    val status = if (dashboardData?.isLedOn == true) 0 else 1
                    val fanStatus = dashboardData?.onOffStatus
                    val command = StringBuilder(fanStatus ?: "00")
                    // Only the LED character changes. For example, "10" with the LED off becomes
                    // "11", and the power character stays as it was.
                    command.setCharAt(1, status.digitToChar())
                    dashboardViewModel.updatePowerState(command.toString())
                }
            }

            binding.ivReverseMode -> {
                // Launched before the holiday-mode check, so the tap is still felt when holiday
                // mode blocks the dialog.
                lifecycleScope.launch {
                    reverseModeClickCoroutine()
                }
                // The check comes after the feedback launch, so a blocked tap still runs
                // reverseModeClickCoroutine.
                if (dashboardData?.isHolidayModeOn!!) {
                    vgSnackbar.showMessage(
                        message = getString(R.string.holiday_mode_is_active)
                    )
                    return
                }
                // The message offers "on" when the reverse flag's first character is '0', and
                // "off" for any other value, including a missing flag.
                vgDialog.configure(
                    getString(R.string.reverse_mode),
                    if (dashboardData?.fanReverseMode?.get(0) == '0') getString(
                        R.string.confirm_enable_reverse_flow,
                        getString(R.string.on)
                    )
                    else getString(R.string.confirm_enable_reverse_flow, getString(R.string.off)),
                    getString(R.string.yes),
                    getString(R.string.no),
                    R.drawable.img_exclamation
                )
                // The dialog cannot be cancelled, so it closes only through its yes or no actions,
                // which are set just below.
                vgDialog.setCancelable(false)

                vgDialog.onPositive = SpeedSelectionAction(this)
                vgDialog.onNegative = DismissBottomSheetAction(this)
                vgDialog.show()
            }

            binding.ivReverseModeInfo -> {
                // The list is cleared first, so it holds exactly this one reverse-mode entry when
                // the sheet opens.
                infoViewModel.productList.clear()
                infoViewModel.searchText = getString(R.string.mode)
                infoViewModel.productList.add(
                    Info(
                        getString(R.string.reverse_mode),
                        getString(R.string.reverse_mode_info)
                    )
                )
                infoBottomSheetFragment.show(
                    parentFragmentManager,
                    null
                )
            }

            binding.ivLedInfo -> {
                // Only GLADO products have mood-light help. For all others the info tap does
                // nothing.
                if (bldcDashboardViewModel.deviceInfo?.productName?.contains("GLADO") == true) {
                    val title = getString(R.string.mood_light_label)
                    val labels = listOf(
                        getString(R.string.what_it_does),
                        getString(R.string.when_to_use)
                    )
                    val descriptions = arrayListOf(
                        getString(R.string.mood_light_what_it_does),
                        getString(R.string.mood_light_when_to_use)
                    )
                    infoViewModel.searchText = title
                    infoViewModel.productList.clear()
                    infoViewModel.productList.addAll(labels.zip(descriptions) { label, desc ->
                        Info(label, desc)
                    })

                    infoBottomSheetFragment.show(
                        parentFragmentManager,
                        null
                    )
                }
            }
        }
    }


    override fun getCoachTargets(): List<CoachMark> {
        // Marks are appended to the base's targets rather than replacing it. Anchor widths and heights
        // are read now, so they are 0 if the views have not been laid out yet.
        return targets.apply {
            // Speed Knob
            add(
                CoachMark.CoachMarkBuilder().apply {
                    // The integer after each description resource is passed as a format argument,
                    // numbered 1 to 6 in the order the marks are added.
                    target = binding.fanSpeedKnob
                    // The highlight radius is a third of the knob's width. For example, a knob 300
                    // px wide gets a 100 px circle.
                    tutorialHintDrawer =
                        TutorialHintDrawer(
                            circleRadius = binding.fanSpeedKnob.width / 3f,
                            anchorView = binding.fanSpeedKnob,
                            context = requireContext(),
                            title = getString(R.string.coach_mark_fan_speed_title),
                            subtitle = getString(R.string.coach_mark_fan_speed_desc, 1)
                        )
                    // Every mark uses the same coachMarkLayoutView from the base class.
                    layout = coachMarkLayoutView
                    }.build()
            )

            // Mode Selection
            add(
                CoachMark.CoachMarkBuilder().apply {
                    target = binding.clModeContainer
                    tutorialHintDrawer =
                        PointerHintPainter(
                            cornerRadius = 20f,
                            rectWidth = binding.clModeContainer.width.toFloat(),
                            rectHeight = binding.clModeContainer.height.toFloat(),
                            anchorView = binding.clModeContainer,
                            context = requireContext(),
                            title = getString(R.string.coach_mark_fan_mode_title),
                            subtitle = getString(R.string.coach_mark_fan_mode_desc, 2)
                        )
                    layout = coachMarkLayoutView
                    }.build()
            )

            // Power Button
            add(
                CoachMark.CoachMarkBuilder().apply {
                    target = binding.cvPower
                    tutorialHintDrawer =
                        TutorialHintDrawer(
                            circleRadius = binding.cvPower.width / 2f,
                            anchorView = binding.cvPower,
                            context = requireContext(),
                            title = getString(R.string.coach_mark_power_button_title),
                            subtitle = getString(R.string.coach_mark_power_button_desc, 3))
                    layout = coachMarkLayoutView
                    }.build()
            )

            // Product Info (right)
            add(
                CoachMark.CoachMarkBuilder().apply {
                    target = binding.ivProductInfo
                    tutorialHintDrawer =
                        TutorialHintDrawer(
                            circleRadius = binding.ivProductInfo.width.toFloat(),
                            anchorView = binding.ivProductInfo,
                            context = requireContext(),
                            title = getString(R.string.coach_mark_product_info_title),
                            subtitle = getString(R.string.coach_mark_product_info_desc, 4))
                    layout = coachMarkLayoutView
                    }.build()
            )

            // Product Connectivity (right)
            add(
                CoachMark.CoachMarkBuilder().apply {
                    target = binding.ivConnectivity
                    tutorialHintDrawer =
                        TutorialHintDrawer(
                            circleRadius = binding.ivConnectivity.width.toFloat(),
                            anchorView = binding.ivConnectivity,
                            context = requireContext(),
                            title = getString(R.string.coach_mark_product_connectivity_title),
                            subtitle = getString(
                                R.string.coach_mark_product_connectivity_desc, 5
                            ))
                    layout = coachMarkLayoutView
                    }.build()
            )

            // The sixth mark, for the mood light, is added only for GLADO products, so other
            // products get five marks.
            if (dashboardViewModel.deviceInfo?.productName?.contains("GLADO") == true) {
                // Mood Light (right)
                add(
                    CoachMark.CoachMarkBuilder().apply {
                        target = binding.ivLedMode
                        tutorialHintDrawer =
                            TutorialHintDrawer(
                                circleRadius = binding.ivLedMode.width.toFloat(),
                                anchorView = binding.ivLedMode,
                                context = requireContext(),
                                title = getString(R.string.coach_mark_mood_light_title),
                                subtitle = getString(R.string.coach_mark_mood_light_desc, 6))
                        layout = coachMarkLayoutView
                        }.build()
                )
            }
        }
    }

    /**
     * Sizes the header icons, the side buttons, the power area and the knob as fractions of the
     * screen. On tall, narrow screens it also shrinks the label text and the bottom margins.
     */
    override fun initCoachMarks() {

        // height and width as a share of the screen
        listOf(
            binding.ivProductInfo to (0.035f to 0.075f),
            binding.ivConnectivity to (0.035f to 0.075f),

            binding.ivLedMode to (0.08f to 0.14f),
            binding.ivReverseMode to (0.08f to 0.14f),

            binding.clPower to (0.12f to 0.26f),


            ).forEach { (view, ratios) ->
            val (ratioH, ratioW) = ratios
            // Each pair is split as height then width. For example, the power area gets 0.12 of
            // the screen height and 0.26 of its width.
            setViewSizeByScreen(view, ratioH, ratioW)
        }

        // knob height as a share of the screen
        listOf(
            binding.fanSpeedKnob to 0.5f
        ).forEach { (view, ratio) ->
            setViewHeightByScreen(view, ratio)
        }

        // This is the smallest width in dp, so it does not change when the device rotates.
        val targetWidth = resources.configuration.smallestScreenWidthDp

        // Both conditions must hold. For example, a 700 dp tall screen whose smallest width is 360
        // gets the compact sizes, while one whose smallest width is 411 does not.
        if (screenHeightDp > 620f && targetWidth < 370) {

            // smaller text sizes for tall, narrow screens
            val textSizeMappings = mapOf(
                binding.tvSpeedLabel to R.dimen.text_size_18,
                binding.tvReverseModeLabel to R.dimen.text_size_14,
                binding.tvLedLabel to R.dimen.text_size_14,
                binding.tvLedOnOffStatus to R.dimen.text_size_14,
            )
            textSizeMappings.forEach { (textView, textSizeRes) ->
                setTextSizeFromRes(textView, textSizeRes)
            }

            // bottom margins
            val bottomMargin24 = 24.dpToPx()
            val bottomMargin16 = 16.dpToPx()
            setBottomMargin(binding.cvLeft, bottomMargin24)
            setBottomMargin(binding.cvRight, bottomMargin24)
            setBottomMargin(binding.clPower, bottomMargin16)

            // The knob's fixed text is shrunk to the same 14 size resource as the side labels.
            binding.fanSpeedKnob.setStaticTextSize(resources.getDimension(R.dimen.text_size_14))
        }
    }



}
