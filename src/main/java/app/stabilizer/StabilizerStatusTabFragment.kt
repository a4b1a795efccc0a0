/*
 * Drives the stabilizer status tab: it reads the device snapshot held in acDevice and turns it
 * into the temperature label, plus/minus button states, energy gauge and fan/mode controls, and it
 * turns taps into commands sent through StabilizerDashboardViewModel. Commands are built by
 * overwriting fixed character positions of the device's acWorkMode string: temperature at indices
 * 3–4, a standby/off flag at 5 and fan speed at 7. Temperature taps are debounced: each tap sets
 * blockTemperatureUpdate, removes any pending TemperatureCommandTask from mainHandler and posts a
 * new one 300 ms later. dashboardViewModel is assigned in onCreate and read by every later
 * callback, and onViewCreated starts three collectors that are handed the fragment itself.
 */
package app.stabilizer

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.cardview.widget.CardView
import androidx.core.os.bundleOf
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.github.anastr.speedviewlib.components.Section
import com.lorriro.smartv2.R
import coachmark.CoachMark
import coachmark.CoachMarkManager
import app.dashboard2.StabilizerDashboardViewModel
import app.databinding.FragmentStabilizerStatusTabBinding
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.hint.overlay.TutorialHintDrawer
import app.logging.Logger2
import app.model.BottomSheetSelectionItem
import app.service.CommonUtils
import app.settings.ui.SelectionBottomSheet
import app.state.DeviceState
import app.state2.BluetoothState
import app.viewmodel.ProfileFormViewModel
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import stabilizer2.StabilizerDashboardData

/**
 * Acts as the click listener for its own controls, so every setOnClickListener(this) routes back
 * to onClick, and detaching that listener is how a control is disabled.
 */
open class StabilizerStatusTabFragment : HiltFragment2(), View.OnClickListener {

    /**
     * Assigned in onCreate through createDashboardViewModel, so it is ready before onCreateView,
     * onViewCreated and any click.
     */
    lateinit var dashboardViewModel: StabilizerDashboardViewModel
    /**
     * Activity-scoped and lazy; it is read only through createDashboardViewModel.
     */
    val dashboardViewModelProvider = activityViewModels<StabilizerDashboardViewModel>()
    /**
     * Activity-scoped model that onClick fills with a title and the mode list before the mode
     * bottom sheet is shown.
     */
    val modeSelectViewModelProvider = activityViewModels<ProfileFormViewModel>()

    /**
     * Must be assigned before onViewCreated, which sets its remember state and all of its
     * callbacks.
     */
    lateinit var connectivityDialog: ConnectivityDialog
    lateinit var vgDialog: MessageDialog

    /**
     * Latest device snapshot. Most rendering methods return early while it is null, but the
     * list-based temperature step and the power click dereference it with !!, so it must be set
     * before those run.
     */
    var acDevice: StabilizerDashboardData? = null

    /**
     * Position of the shown temperature in the remote's allowed list; it is -1 when the label's
     * digits are not in the list.
     */
    var selectedTempIndex = 0
    var lastProgressFraction = 0f
    var lastEnergyFraction = 0f
    lateinit var bottomSheetFragment: SelectionBottomSheet

    /**
     * Last value chosen by adjustTemperature, always within 18–30 after the clamp there.
     */
    var selectedTemperature = 0
    /**
     * Last fan seek bar position; onResume writes it back to the slider.
     */
    var seekProgress = 0
    lateinit var acModeList: ArrayList<BottomSheetSelectionItem>
    /**
     * Main-looper handler, so the debounced temperature commands run on the UI thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Only the latest posted command is kept here, and a new plus/minus tap removes it before
     * posting another, so only the last tap within 300 ms is sent.
     */
    var pendingTemperatureTask: TemperatureCommandTask? = null
    /**
     * Set to true on each plus/minus tap; while it is true, showTemperature ignores incoming
     * values so the user's pending choice stays on screen.
     */
    var blockTemperatureUpdate = false
    var coachMarkHelper: CoachMarkManager? = null

    lateinit var binding: FragmentStabilizerStatusTabBinding
    lateinit var vgSnackbar: SnackbarDialog

    companion object {
        const val INITIAL_STATE = 0

        /**
         * Keeps only the digits: a label like "24°" yields "24", and "---" yields an empty string.
         */
        fun extractDigits(value: String): String =
            value.replace("[^\\d]+".toRegex(), "")

        /**
         * True for null or for text that is empty or only whitespace.
         */
        fun isEmptyOrNull(value: String?) =
            value == null || value.isBlank() || value.isEmpty()
    }

    /**
     * Rewrites acWorkMode and passes it to sendAcWorkMode. Positions 3–4 hold the two-digit
     * temperature and position 5 holds the flag computed below, so the code must be at least 6
     * characters long.
     */
    fun syncTemperatureFromState() {
        val device = acDevice ?: return
        var stateCode = device.acWorkMode ?: return

        // finalState is "1" when the device is in standby or not powered on, otherwise "0"; the
        // second branch reads acDevice again instead of the local device.
        val finalState = when {
            device.standbyValue == 1 -> "1"
            acDevice != null && !acDevice!!.isPowerOn -> "1"
            else -> "0"
        }

        // Only in the standby/off case is the temperature raised to at least 24. Example: "ABC18Z"
        // reads 18, which becomes 24 and gives "ABC24Z", and position 5 then turns it into
        // "ABC241".
        if (finalState == "1") {
            var temp = stateCode.substring(3, 5).toInt()
            if (temp < 24) {
                // Also writes 24 into the shared dashboard state and has the view model apply it,
                // so its copy of the work mode agrees with the code built here.
                dashboardViewModel.dashboardStateView.value.temperature = 24
                dashboardViewModel.applyTemperatureToAcWorkMode()
                temp = 24
            }
            // tempText has two characters here, because temp comes from a two-character substring
            // or is exactly 24.
            val tempText = temp.toString()

            val sb = StringBuilder(stateCode)
            sb.setCharAt(3, tempText[0])
            sb.setCharAt(4, tempText[1])
            stateCode = sb.toString()
        }

        // Position 5 is written in both cases; when finalState is "0" the temperature digits are
        // sent unchanged.
        val sb = StringBuilder(stateCode)
        sb.setCharAt(5, finalState[0])
        dashboardViewModel.sendAcWorkMode(sb.toString())
    }

    /**
     * Speaks a one-time status summary. It stops unless saving is enabled, no coach mark is
     * pending, Bluetooth is Idle and the device reports isWelcome. After the speech coroutine is
     * launched, savingEnabled is cleared, so later calls stay silent until something sets it
     * again.
     */
    suspend fun announceWelcomeMessage() {
        val device = acDevice ?: return
        if (!dashboardViewModel.savingEnabled) return
        if (dashboardViewModel.isShowCoachMark()) return
        if (dashboardViewModel.bluetoothStateFlow.value != BluetoothState.Idle) return
        if (!device.isWelcome) return

        val welcomeMessage = StringBuilder()
        // The three branches are exclusive: no valid customer, then a not-learned-keys notice when
        // the current tariff is not disabled, otherwise the full summary of power, sleep, geofence
        // and holiday mode.
        if (!dashboardViewModel.hasValidCustomer()) {
            welcomeMessage.append(getString(R.string.your_remote_is_not_configured))
        } else if (!dashboardViewModel.isCurrentTariffDisabled()) {
            welcomeMessage.append(getString(R.string.mandatory_keys_not_learned))
        } else {
            welcomeMessage.append(getString(R.string.welcome))
            welcomeMessage.append(" , ")
            welcomeMessage.append(getString(if (device.isPowerOn) R.string.ac_is_on else R.string.ac_is_off))
            welcomeMessage.append(" , ")
            welcomeMessage.append(
                getString(if (device.sleepMode) R.string.sleep_mode_enabled else R.string.sleep_mode_disabled)
            )
            // The geofence part is added only when deviceInfo exists and is not shared; a null
            // deviceInfo skips it because null is not equal to false.
            if (dashboardViewModel.deviceInfo?.isShared == false) {
                welcomeMessage.append(" , ")
                welcomeMessage.append(
                    if (dashboardViewModel.deviceInfo?.isGeofenceOn == true) getString(R.string.geofence_is_enabled)
                    else getString(R.string.geofence_is_disabled)
                )
            }
            welcomeMessage.append(" , ")
            welcomeMessage.append(
                getString(
                    if (dashboardViewModel.dashboardStateView.value.holidayModeStatus) R.string.holiday_mode_enabled
                    else R.string.holiday_mode_disabled
                )
            )
        }

        // Each branch appends at least one string resource, so this check fails only when those
        // resources are empty.
        if (welcomeMessage.toString().isNotEmpty()) {
            // The coroutine receives the StringBuilder itself, not a String copy of it.
            lifecycleScope.launch(block = SpeakWelcomeTextCoroutine(this@StabilizerStatusTabFragment, welcomeMessage))
            dashboardViewModel.savingEnabled = false
        }
    }

    /**
     * Despite its name, it disables the given button and enables the other one. Passing cvPlusBtn
     * greys out plus and detaches its listener while minus stays clickable. Callers use it when
     * the temperature sits at one end of its range.
     */
    fun setButtonEnabled(button: CardView) {
        if (button == binding.cvPlusBtn) {
            binding.ivPlusBtn.setImageResource(R.drawable.plus_icon_disable)
            binding.ivMinusBtn.setImageResource(R.drawable.minus_icon_enable)
            binding.cvPlusBtn.setOnClickListener(null)
            binding.cvMinusBtn.setOnClickListener(this)
        } else {
            binding.ivMinusBtn.setImageResource(R.drawable.minus_icon_disable)
            binding.ivPlusBtn.setImageResource(R.drawable.plus_icon_enable)
            binding.cvMinusBtn.setOnClickListener(null)
            binding.cvPlusBtn.setOnClickListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resolved here, before the view exists, so the lateinit field is set for onViewCreated,
        // the collectors and clicks.
        dashboardViewModel = createDashboardViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentStabilizerStatusTabBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Overridable hook; the default returns the activity-scoped instance from the provider above.
     */
    open fun createDashboardViewModel(): StabilizerDashboardViewModel {
        return dashboardViewModelProvider.value
    }

    /**
     * Moves the energy gauge to a percentage derived from mode and temperature. Standby or an
     * over-temperature cut-off hides the card instead. In cool mode, 18 or below and 30 or above
     * go through applyEdgeTemperature, and values in between use the table. Auto and dry show 48,
     * fan shows 24, and any other mode leaves the gauge as it was.
     */
    fun updateEnergyUsageLevel() {
        val dev = acDevice ?: return

        if (dev.acWorkMode == null || dev.temperature == null) return

        val standby = dev.standbyValue == 1

        // errorAlarm is forced with !!, so this method requires the snapshot to carry an
        // errorAlarm.
        if (standby || acDevice?.errorAlarm?.isOverTemperatureCutOff!!) {
            setEnergyUsageVisible(false)
            return
        }

        when (acDevice?.acMode) {
            // cool
            0 -> {
                if (acDevice!!.temperature == null) return
                val temp = acDevice?.temperature!!

                when {
                    temp <= 18 -> applyEdgeTemperature(18)
                    temp >= 30 -> applyEdgeTemperature(30)

                    else -> {

                        // The percentage falls as the set temperature rises: 100 at 18, 86 at 19,
                        // 80 at 20, then 8 less per degree down to 8 at 29.
                        val levels = mapOf(
                            18 to 100f,
                            19 to 86f,
                            20 to 80f,
                            21 to 72f,
                            22 to 64f,
                            23 to 56f,
                            24 to 48f,
                            25 to 40f,
                            26 to 32f,
                            27 to 24f,
                            28 to 16f,
                            29 to 8f
                        )

                        // Example: cool at 25 looks up 40, and setEnergyProgress animates the
                        // needle there when power is on.
                        val percent = levels[temp] ?: 0f
                        setEnergyProgress(percent)
                    }
                }
            }

            // auto, dry
            2, 3 -> setEnergyProgress(48f)
            // fan
            1 -> setEnergyProgress(24f)
        }
    }

    /**
     * Set temperature display and control buttons based on state and conditions
     */
    fun refreshTemperatureUi() {
        val dev = acDevice ?: return
        val raw = dev.remoteControl
        // Nothing is rendered until both a work mode and a non-empty remote code are known.
        if (dev.acWorkMode == null
            || raw == null
            || raw == ""
        ) return

        val standby = dev.standbyValue == 1
        val off = dev.acPowerValue == 0

        // Standby, power off or any fault or maintenance flag freezes the controls. Cool mode
        // still shows its temperature, and other modes pass 0, which shows "---".
        if (standby || off || isEmptyOrNull(raw) || hasAdvancedFlag()) {
            acDevice?.temperature?.let {
                showTemperature(if (acDevice?.acMode == 0) it else 0)
            }
            setTemperatureButtonsEnabled(false)
            return
        }

        // A custom remote without learned temperatures, or a code starting with "off" in any case,
        // shows dashes and disables both buttons.
        if (raw == "cust" || raw == "cust:OFF" || raw.startsWith("off", ignoreCase = true)) {
            showTemperature(0)
            setTemperatureButtonsEnabled(false)
            return
        }

        // For a non-TX tariff the text after the first colon of the remote code is parsed by
        // parseCommaList into allowed temperature strings. The device temperature is shown if it
        // is in that list, otherwise the first entry is. This branch always returns, so the fan
        // visibility block at the end is not reached on this path.
        if (!raw.isBlank() && dashboardViewModel.hasNonTxTariff()) {

            val temps = StabilizerDashboardViewModel.parseCommaList(
                acDevice?.remoteControl!!.trim().substringAfter(":")
            )

            if (temps.isNotEmpty()) {
                // A null temperature becomes the string "null", which matches no entry, so the
                // first entry is shown instead.
                if (temps.contains(acDevice?.temperature.toString())) {
                    acDevice?.temperature?.let { showTemperature(it) }
                } else {
                    when {
                        temps.isEmpty() -> showTemperature(0)
                        else -> showTemperature(temps[0].toInt())
                    }
                }

                when {
                    temps.size == 1 -> setTemperatureButtonsEnabled(false)
                    temps.size > 1 -> {
                        when {
                            // The position is found from the label text, not from the device
                            // value. While blockTemperatureUpdate is set, the label is not
                            // rewritten, so the old label decides the button state.
                            temps.indexOf(extractDigits(binding.tvTemperatureValue.text.toString())) == temps.size - 1 -> setButtonEnabled(binding.cvPlusBtn) //This is the last temperature element in the arr
                            temps.indexOf(extractDigits(binding.tvTemperatureValue.text.toString())) == 0 -> setButtonEnabled(binding.cvMinusBtn)   //This is the first Temperature element in the array
                            else -> setTemperatureButtonsEnabled(true)  //This is in between the temperature element
                        }
                    }
                    else -> setTemperatureButtonsEnabled(false)
                }
            }
            return
        }

        // Outside the list case, cool mode stops the controls at 18 and 30: at 18 or below only
        // plus stays active, and at 30 or above only minus. These reads use !!, so the device
        // temperature must be present from here on.
        if (acDevice?.temperature!! <= 18 && acDevice?.acMode == 0) {
            setButtonEnabled(binding.cvMinusBtn)
            showTemperature(acDevice?.temperature!!)
            return
        }
        if (acDevice?.temperature!! >= 30 && acDevice?.acMode == 0) {
            setButtonEnabled(binding.cvPlusBtn)
            showTemperature(acDevice?.temperature!!)
            return
        }

        // Fan, auto and dry (modes 1–3) have no settable temperature, so dashes are shown and both
        // buttons are disabled.
        if (acDevice?.acMode in 1..3) {
            showTemperature(0)
            setTemperatureButtonsEnabled(false)
        } else {
            //we use this fn because it will check the blockTemUpdate value if it false then the Temp will be diplay in the ui
            showTemperature(acDevice?.temperature!!)

            if (acDevice?.temperature!! <= 18) {
                setButtonEnabled(binding.cvMinusBtn)
            } else if (acDevice?.temperature!! >= 30) {
                setButtonEnabled(binding.cvPlusBtn)
            } else setTemperatureButtonsEnabled(true)
        }

        // Fan speed and the mode picker are shown only when the device is on, the remote code is
        // set, the tariff is not non-TX and delay mode is off.
        if (acDevice?.standbyValue == 1 || acDevice?.acPowerValue == 0 || isEmptyOrNull(raw)) {
            setFanSpeedVisible(false)
        } else if (dashboardViewModel.hasNonTxTariff()) {
            setFanSpeedVisible(false)
        } else if (acDevice?.errorAlarm?.isDelayMode == true) {
            setFanSpeedVisible(false)
        } else {
            setFanSpeedVisible(true)
        }
    }

    /**
     * True when errorAlarm exists and any of its eight fault or maintenance flags is set; false
     * when there is no errorAlarm.
     */
    fun hasAdvancedFlag(): Boolean {
        val state = acDevice?.errorAlarm
        return state != null && (state.isDelayMode || state.isFuseBlown || state.isOverTemperatureCutOff ||
                state.isErrorCode1 || state.isErrorCode2 || state.isOverCurrent ||
                state.isEnergyLimit || state.isFilterClean)
    }

    /**
     * Update temperature buttons state (enabled/disabled colors and click listeners)
     */
    fun setTemperatureButtonsEnabled(enabled: Boolean) {
        binding.ivPlusBtn.setImageResource(if (enabled) R.drawable.plus_icon_enable else R.drawable.plus_icon_disable)
        binding.ivMinusBtn.setImageResource(if (enabled) R.drawable.minus_icon_enable else R.drawable.minus_icon_disable)
        // Detaching the listener, not only swapping the icon, is what makes a disabled button
        // ignore taps.
        binding.cvPlusBtn.setOnClickListener(if (enabled) this else null)
        binding.cvMinusBtn.setOnClickListener(if (enabled) this else null)
    }

    /**
     * Set temperature display text
     */
    fun showTemperature(value: Int) {
        Logger2.debug(
            "StabilizerStatusTabFragment",
            "blockTemperatureUpdate : $blockTemperatureUpdate"
        )
        // While a tap is pending, every caller's value is dropped, including the 0 that would show
        // dashes.
        if (blockTemperatureUpdate) return
        // 0 is the only value treated as "no temperature"; every other value is formatted through
        // the placeholder string.
        binding.tvTemperatureValue.text = if (value == 0) {
            // hide temperature (show “---”)
            "---"
        } else {
            // format temperature “X°”
            getString(R.string.temperature_placeholder, value.toString())
        }
    }

    /**
     * Gauge handling for the cool-mode extremes: the 18 bound pins the needle at 100 and the 30
     * bound drops it to 4. Any other bound does nothing. When acPowerValue is not 1, the card and
     * the fan/mode row are hidden instead.
     */
    fun applyEdgeTemperature(bound: Int) {
        val v = acDevice?.acPowerValue == 1
        when (bound) {
            18 -> {
                if (v) {
                    binding.svEnergyUsage.speedTo(100f, 2000L)
                    setEnergyUsageVisible(true)

                } else {
                    setEnergyUsageVisible(false)
                    setFanSpeedVisible(false)
                }
            }
            30 -> {
                if (v) {
                    binding.svEnergyUsage.speedTo(4f, 2000L)
                    setEnergyUsageVisible(true)

                } else {
                    setEnergyUsageVisible(false)
                    setFanSpeedVisible(false)
                }
            }
        }
    }

    /**
     * Animates the needle over 2000 ms only when acPowerValue is 1; any other value, including
     * null, hides the gauge card and the fan/mode row together.
     */
    fun setEnergyProgress(percent: Float) {
        val v = acDevice?.acPowerValue == 1
        if (v) {
            binding.svEnergyUsage.speedTo(percent, 2000L)
            setEnergyUsageVisible(true)

        } else {
            setEnergyUsageVisible(false)
            setFanSpeedVisible(false)
        }
    }

    /**
     * INVISIBLE keeps the card's space in the layout, unlike the GONE used for the fan row.
     */
    fun setEnergyUsageVisible(visible: Boolean) {
        binding.cvEnergyUsage.visibility =
            if (visible) View.VISIBLE else View.INVISIBLE
    }

    /** Show/hide the fan speed UI */
    fun setFanSpeedVisible(visible: Boolean) {
        // GONE collapses the space; the AC mode picker shares the flag, so both appear and
        // disappear together.
        val vis = if (visible) View.VISIBLE else View.GONE
        binding.cgFanSpeed.visibility = vis
        binding.cgAcMode.visibility = vis
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Item ids 0–3 match the acMode codes used in this fragment: 0 cool, 1 fan, 2 auto, 3 dry.
        acModeList = arrayListOf(
            BottomSheetSelectionItem(0, title = getString(R.string.cool)),
            BottomSheetSelectionItem(1, title = getString(R.string.fan)),
            BottomSheetSelectionItem(2, title = getString(R.string.auto)),
            BottomSheetSelectionItem(3, title = getString(R.string.dry))
        )

        // Clearing first means a recreated view starts from no sections. The three colored bands
        // cover fractions 0–0.5, 0.5–0.8 and 0.8–1 of the gauge, each 12 dp wide.
        binding.svEnergyUsage.clearSections()
        val segments = arrayOf(
            Section(0f, 0.5f, Color.parseColor("#68C829"), binding.svEnergyUsage.dpTOpx(12f)),
            Section(0.5f, 0.8f, Color.parseColor("#EDAD36"), binding.svEnergyUsage.dpTOpx(12f)),
            Section(0.8f, 1f, Color.parseColor("#EB4D38"), binding.svEnergyUsage.dpTOpx(12f))
        )
        binding.svEnergyUsage.addSections(segments.toList())

        // Output voltage is not shown for device code 1011
        if (dashboardViewModel.deviceInfo?.deviceCode == "1011") {
            binding.svOutput.visibility = View.GONE
            binding.tvOutputVolt.visibility = View.GONE
            binding.tvOutputLabel.visibility = View.GONE
        }

        // setup the onclick listeners
        binding.run {
            cvPower.setOnClickListener(this@StabilizerStatusTabFragment)
            cvPlusBtn.setOnClickListener(this@StabilizerStatusTabFragment)
            cvMinusBtn.setOnClickListener(this@StabilizerStatusTabFragment)
            atvAcMode.setOnClickListener(this@StabilizerStatusTabFragment)
            ivConnectivity.setOnClickListener(this@StabilizerStatusTabFragment)
            ivProductInfo.setOnClickListener(this@StabilizerStatusTabFragment)
        }

        // Bound here so the fan slider sends commands as soon as the view exists; onResume binds
        // it again after restoring the position.
        bindSeekBarListener()

        // A non-zero stored connectivity option means a choice was already saved, so the remember
        // box starts ticked.
        connectivityDialog.setRememberChoice(dashboardViewModel.getProductConnectivityOption() != 0)

        // Wi-Fi Direct goes back through showModeDialog(true), which shows the dialog again for
        // every stored option 0, 1 or 2.
        connectivityDialog.onWifiDirectSelected = {
            showModeDialog(true)
        }

        // Wi-Fi goes to the cloud (Disconnected), Bluetooth to the scan (Scanning); a remembered choice is stored.
        connectivityDialog.onWifiSelected = StabilizerDialogConfirmHandler(this)
        connectivityDialog.onBluetoothSelected = DashboardToggleCallback(this)

        // Cancelling uses showModeDialog(false): with a stored option of 1 or 2 it applies that
        // state directly, and with option 0 it shows the dialog again.
        connectivityDialog.setOnCancelCallback {
            showModeDialog(false)
        }

        // The three collectors run in the fragment's lifecycleScope, so they are cancelled when
        // the fragment is destroyed, not when only its view is.
        lifecycleScope.launch {
            StatusTabCollector2(this@StabilizerStatusTabFragment).collectStates()
        }

        lifecycleScope.launch {
            StatusTabStatesCollector(this@StabilizerStatusTabFragment).collect()
        }

        lifecycleScope.launch {
            StatusTabCollector(this@StabilizerStatusTabFragment).collect()
        }
    }

    /**
     * Stops speech and hides any coach mark before the base class pauses.
     */
    override fun onPause() {
        stopSpeaking()
        hideCoachMark()
        super.onPause()
    }

    override fun onResume() {
        // The listener is removed before the saved progress is restored, so restoring does not
        // trigger onProgressChanged and resend a fan command; it is attached again right after.
        binding.sbFanSpeed.setOnSeekBarChangeListener(null)
        binding.sbFanSpeed.progress = seekProgress
        bindSeekBarListener()
        super.onResume()
    }

    /**
     * Pushes the state straight into the view model's device state flow.
     */
    fun setDisplayMode(state: DeviceState) {
        dashboardViewModel.deviceStateFlow.value = state
    }

    /**
     * Each progress change, from the user or from code, writes the first digit of progress into
     * index 7 of acWorkMode and sends it along with the raw progress. Example: progress 3 on
     * "ABCDEFGH" sends "ABCDEFG3". fromUser is ignored.
     */
    fun bindSeekBarListener() {
        binding.sbFanSpeed.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    if (acDevice?.acWorkMode != null && acDevice?.acWorkMode!!.length >= 7) {
                        val workModeStr = acDevice?.acWorkMode.toString()
                        val fanSpeedValue = progress.toString()

                        val sbState = StringBuilder(workModeStr)
                        sbState.setCharAt(7, fanSpeedValue[0])

                        dashboardViewModel.sendFanSpeed(progress, sbState.toString())
                    }
                    // Recorded even when no command is sent, so onResume can restore it.
                    seekProgress = progress
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {
                }

                override fun onStopTrackingTouch(p0: SeekBar?) {
                }
            }
        )
    }

    fun showModeDialog(show: Boolean) {
        // getProductConnectivityOption() returns Int: 0 = ask every time, 1 = scan, 2 = disconnect
        val option = dashboardViewModel.getProductConnectivityOption()

        if (option == 0) {
            // Show dialog and let the user decide
            connectivityDialog.show()
            return
        }

        // Any stored option other than 0, 1 or 2 leaves the dialog and the state unchanged.
        val state: DeviceState = when (option) {
            1 -> DeviceState.Scanning
            2 -> DeviceState.Disconnected
            else -> return
        }
        // The remember box follows show: ticked when the dialog is shown, unticked when the stored
        // choice is applied directly.
        connectivityDialog.setRememberChoice(show)
        if (show) {
            connectivityDialog.show()
        } else {
            // directly choose scan or disconnect
            setDisplayMode(state)
        }
    }

    /**
     * Steps through the remote's allowed temperatures. The current index is found by matching the
     * label's digits in the list; plus moves up unless already last, and minus moves down unless
     * already first. Example: list 18, 20, 24 with 20 shown; minus moves to index 0, shows 18 and
     * leaves only plus active. If the label is not in the list, plus moves to the first entry,
     * while minus leaves the index at -1 and only the log runs.
     */
    fun adjustTemperatureFromList(view: CardView) {
        val temps = StabilizerDashboardViewModel.parseCommaList(
            acDevice?.remoteControl!!.substringAfter(":")
        )

        selectedTempIndex = temps.indexOf(extractDigits(binding.tvTemperatureValue.text.toString()))

        if (view == binding.cvPlusBtn) {
            if (selectedTempIndex < temps.size - 1) {
                selectedTempIndex++
                binding.tvTemperatureValue.text =
                    getString(R.string.temperature_placeholder, temps[selectedTempIndex])
            }
        } else if (selectedTempIndex >= 0) {
            if (selectedTempIndex != 0) selectedTempIndex--
            binding.tvTemperatureValue.text =
                getString(R.string.temperature_placeholder, temps[selectedTempIndex])
        }

        // Button limits here follow the 18 and 30 values, not the first or last list position.
        if (selectedTempIndex >= 0 && selectedTempIndex <= temps.size) {
            if (temps[selectedTempIndex].toInt() <= 18) {
                setButtonEnabled(binding.cvMinusBtn)
            } else if (temps[selectedTempIndex].toInt() >= 30) {
                setButtonEnabled(binding.cvPlusBtn)
            } else {
                setTemperatureButtonsEnabled(true)
            }

            //  Create State value to be sent over BLE or Wifi
            val sState = acDevice?.acWorkMode
            val temperatureVal = temps[selectedTempIndex]
            val sb = StringBuilder(sState.toString()).apply {
                setCharAt(3, temperatureVal[0])
                setCharAt(4, temperatureVal[1])
            }
            // Reads acDevice, which still holds the old temperature, so the gauge shows the
            // device's current value rather than the new choice.
            updateEnergyUsageLevel()

            // The command is posted, not sent. Another tap within 300 ms removes it in onClick and
            // posts a replacement.
            val task = TemperatureCommandTask(temps[selectedTempIndex].toInt(), this, sb.toString())
            pendingTemperatureTask = task
            mainHandler.postDelayed(task, 300L)

            if (selectedTempIndex == temps.size) selectedTempIndex = 0
        } else {
            Logger2.debug(
                "StabilizerStatusTabFragment",
                "selected index and temperature array size miss match: selectedIndex = $selectedTempIndex , reqItems.size = ${temps.size}"
            )
        }
    }

    /**
     * One-degree stepping for remotes without a list. It parses the label, adds or subtracts 1 and
     * clamps the result to 18–30. Example: label 29 with plus gives 30, greys out plus and writes
     * "30" into positions 3–4. The label must contain digits, because an empty result from "---"
     * cannot be parsed by toInt.
     */
    fun adjustTemperature(view: CardView) {
        selectedTemperature = extractDigits(binding.tvTemperatureValue.text.toString()).toInt()
        //get increased temperature or decreased temperature
        val delta = if (view == binding.cvPlusBtn) 1 else -1

        // Update the value and show it
        selectedTemperature = (selectedTemperature + delta).coerceIn(18, 30)
        binding.tvTemperatureValue.text =
            getString(R.string.temperature_placeholder, selectedTemperature.toString())

        if (selectedTemperature <= 18) {
            setButtonEnabled(binding.cvMinusBtn)
        } else if (selectedTemperature >= 30) {
            setButtonEnabled(binding.cvPlusBtn)
        } else {
            setTemperatureButtonsEnabled(true)
        }

        //  Create State value to be sent over BLE or Wifi
        val sState = acDevice?.acWorkMode
        //Get the Value that would replace the current
        val temperatureVal = selectedTemperature.toString()
        val sb = StringBuilder(sState.toString()).apply {
            setCharAt(3, temperatureVal[0])
            setCharAt(4, temperatureVal[1])
        }
        updateEnergyUsageLevel()

        val task = TemperatureCommandTask(selectedTemperature, this, sb.toString())
        pendingTemperatureTask = task
        mainHandler.postDelayed(task, 300L)
    }

    /**
     * Records that the stabilizer coach mark has been shown by writing false to its preference
     * key; it suspends until the DataStore edit completes.
     */
    override suspend fun awaitCoachMarkStep() {
        val repository = dashboardViewModel.dataStoreRepository
        repository.dataStore.edit { preferences ->
            preferences[DataStoreRepository.PreferenceKeys.showCoachMarkStabilizerKey] = false
        }
    }

    override fun onClick(view: View) {
        // Every tap is ignored while disconnected or while a coach mark is visible.
        if (!dashboardViewModel.isConnected() || coachMarkVisible) return

        when (view) {
            binding.cvPower -> {
                //when holiday mode Is ON then onOff btn  is not clickable
                if (acDevice?.holidayModeStatus!!) {
                    vgSnackbar.showMessage(message = getString(R.string.holiday_mode_is_active))
                    return
                }
                // a custom remote without a learned OFF key cannot switch the AC
                if (dashboardViewModel.hasNonTxTariff()) {
                    val remote: String? = acDevice?.remoteControl
                    if (remote != null && !remote.contains("OFF")) {
                        vgDialog.configureSimple(
                            title = getString(R.string.alert_title),
                            message = resources.getText(R.string.custom_remote_off_key_not_learned_alert),
                            positiveText = getString(R.string.ok),
                            drawableRes = R.drawable.img_exclamation
                        )
                        // The alert has only the OK button, and it dismisses the alert.
                        vgDialog.onPositive = vgDialog::dismiss
                        vgDialog.show()
                        return
                    }
                }
                //Disable click for a few seconds
                lifecycleScope.launch { PowerButtonDelayCoroutine(this@StabilizerStatusTabFragment).run() }

                // Off and not in standby asks to turn the device on; every other state, standby
                // included, asks to turn it off. A missing product nickname skips the dialog
                // without any message.
                if (!acDevice!!.isPowerOn && acDevice?.standbyValue != 1) {
                    val productName = dashboardViewModel.deviceInfo?.productNickName ?: return
                    CommonUtils.showConfirmDialog(
                        vgDialog,
                        productName,
                        getString(R.string.product_turn_on_message),
                        requireActivity(),
                        PowerToggleLauncher(this)
                    )
                    return
                }
                val productName = dashboardViewModel.deviceInfo?.productNickName ?: return
                CommonUtils.showConfirmDialog(
                    vgDialog,
                    productName,
                    getString(R.string.product_turn_off_message),
                    requireActivity(),
                    SettingsResetAction(this)
                )
            }

            binding.atvAcMode -> {
                // The shared model gets the title and the four modes before the sheet is shown.
                modeSelectViewModelProvider.value.filterText = getString(R.string.choose_a_mode)
                modeSelectViewModelProvider.value.items = acModeList
                bottomSheetFragment.onItemSelected = DashboardUpdateCallback(this)
                bottomSheetFragment.show(parentFragmentManager, null)
            }

            binding.cvPlusBtn -> {
                // Blocks incoming temperature renders and drops the previous pending command
                // before stepping, so rapid taps result in one command.
                blockTemperatureUpdate = true
                pendingTemperatureTask?.let { mainHandler.removeCallbacks(it) }
                // Non-TX tariff remotes step through their learned list; other remotes step by one
                // degree.
                if (dashboardViewModel.hasNonTxTariff()) {
                    adjustTemperatureFromList(binding.cvPlusBtn)
                } else {
                    adjustTemperature(binding.cvPlusBtn)
                }
            }

            binding.cvMinusBtn -> {
                blockTemperatureUpdate = true
                pendingTemperatureTask?.let { mainHandler.removeCallbacks(it) }
                if (dashboardViewModel.hasNonTxTariff()) {
                    adjustTemperatureFromList(binding.cvMinusBtn)
                } else {
                    adjustTemperature(binding.cvMinusBtn)
                }
            }

            binding.ivConnectivity -> {
                // The chooser opens only for devices that support both Bluetooth and Wi-Fi;
                // otherwise the tap does nothing.
                if (dashboardViewModel.deviceInfo?.isBluetooth == true &&
                    dashboardViewModel.deviceInfo?.isWifi == true
                ) {
                    showModeDialog(true)
                }
            }

            binding.ivProductInfo -> {
                stopSpeaking()
                // Navigate to the product info screen, passing the product
                navigate(
                    R.id.action_fragment_stabilizer_dashboard_to_productInfoFragment,
                    bundleOf("selected_product" to dashboardViewModel.deviceInfo)
                )
            }
        }
    }

    /**
     * Builds the tutorial steps in this order: input gauge, output gauge when visible, power,
     * product info and connectivity. Each one is appended to the inherited targets list, which is
     * returned. The power text gets step number 3 or 2 depending on output visibility, while
     * product info and connectivity always pass 4 and 5.
     */
    override fun getCoachTargets(): List<CoachMark> {
        var tutorial = CoachMark.CoachMarkBuilder()
        tutorial.target = binding.svInput
        // The hint is anchored at the horizontal center of the gauge; the two icon hints below use
        // the full view width.
        tutorial.tutorialHintDrawer =
            TutorialHintDrawer(
                binding.svInput.width / 2f,
                binding.svInput,
                requireContext(),
                getString(R.string.coach_mark_input_voltage_title),
                getString(R.string.coach_mark_input_voltage_desc),
                pointsUp = false
            )
        tutorial.layout = coachMarkLayoutView
                targets.add(tutorial.build())

        // Checks visibility at call time, so the output step is left out for device code 1011,
        // where onViewCreated hid the output views.
        if (binding.svOutput.visibility == View.VISIBLE) {
            tutorial = CoachMark.CoachMarkBuilder()
            tutorial.target = binding.svOutput
            tutorial.tutorialHintDrawer = TutorialHintDrawer(
                binding.svOutput.width / 2f,
                binding.svOutput,
                requireContext(),
                getString(R.string.coach_mark_output_voltage_title),
                getString(R.string.coach_mark_output_voltage_desc),
                pointsUp = false
            )
            tutorial.layout = coachMarkLayoutView
            targets.add(tutorial.build())
        }

        tutorial = CoachMark.CoachMarkBuilder()
        tutorial.target = binding.cvPower
        tutorial.tutorialHintDrawer =
            TutorialHintDrawer(
                binding.cvPower.width / 2f,
                binding.cvPower,
                requireContext(),
                getString(R.string.coach_mark_power_button_title),
                getString(
                    R.string.coach_mark_power_button_desc,
                    if (binding.svOutput.visibility == View.VISIBLE) 3 else 2
                ),
                pointsUp = false
            )
        tutorial.layout = coachMarkLayoutView
        targets.add(tutorial.build())

        tutorial = CoachMark.CoachMarkBuilder()
        tutorial.target = binding.ivProductInfo
        tutorial.tutorialHintDrawer =
            TutorialHintDrawer(
                binding.ivProductInfo.width.toFloat(),
                binding.ivProductInfo,
                requireContext(),
                getString(R.string.coach_mark_product_info_title),
                getString(R.string.coach_mark_product_info_desc, 4),
                pointsUp = false
            )
        tutorial.layout = coachMarkLayoutView
        targets.add(tutorial.build())

        tutorial = CoachMark.CoachMarkBuilder()
        tutorial.target = binding.ivConnectivity
        tutorial.tutorialHintDrawer =
            TutorialHintDrawer(
                binding.ivConnectivity.width.toFloat(),
                binding.ivConnectivity,
                requireContext(),
                getString(R.string.coach_mark_product_connectivity_title),
                getString(R.string.coach_mark_product_connectivity_desc, 5),
                pointsUp = false
            )
        tutorial.layout = coachMarkLayoutView
        targets.add(tutorial.build())

        return targets
    }

    /**
     * Sizes key views relative to the screen through setViewSizeByScreen, then on tall but narrow
     * screens also shrinks corner radii, text sizes, paddings and margins.
     */
    override fun initCoachMarks() {
        setViewSizeByScreen(binding.ivProductInfo, 0.035f, 0.075f)
        setViewSizeByScreen(binding.ivConnectivity, 0.035f, 0.075f)

        setViewSizeByScreen(binding.cvEnergyUsage, 0.11f, 0.23f)
        setViewSizeByScreen(binding.svInput, 0.19f, 0.5f)
        setViewSizeByScreen(binding.svOutput, 0.19f, 0.5f)
        setViewSizeByScreen(binding.svEnergyUsage, 0.08f, 0.18f)

        setViewSizeByScreen(binding.tilAcMode, 0.055f, 0.47f)
        setViewSizeByScreen(binding.cvTemperatureControl, 0.055f, 0.47f)
        setViewSizeByScreen(binding.clPower, 0.12f, 0.26f)

        val smallestScreenWidthDp = resources.configuration.smallestScreenWidthDp

        // Both conditions must hold: a 640 dp tall screen with a smallest width of 360 dp takes
        // this branch, while one with a smallest width of 400 dp does not.
        if (screenHeightDp > 620f && smallestScreenWidthDp < 370) {
            binding.cvEnergyUsage.radius = 12.dpToPx().toFloat()
            binding.cvPlusBtn.radius = 50.dpToPx().toFloat()
            binding.cvMinusBtn.radius = 50.dpToPx().toFloat()

            mapOf(
                binding.atvAcMode to R.dimen.text_size_14,
                binding.tvAcModeLabel to R.dimen.text_size_14,
                binding.tvTemperatureValue to R.dimen.text_size_16,
                binding.tvTemperatureLabel to R.dimen.text_size_14,
                binding.tvAcControlLabel to R.dimen.text_size_12,
                binding.tvOutputLabel to R.dimen.text_size_12,
                binding.tvInputLabel to R.dimen.text_size_12,
                binding.tvOutputVolt to R.dimen.text_size_21,
                binding.tvInputVolt to R.dimen.text_size_21,
                binding.tvFanSpeedLabel to R.dimen.text_size_14,
                binding.tvHighLabel to R.dimen.text_size_11,
                binding.tvMediumLabel to R.dimen.text_size_11,
                binding.tvLowLabel to R.dimen.text_size_11,
                binding.tvAutoLabel to R.dimen.text_size_11
            ).forEach { (textView, size) -> setTextSizeFromRes(textView, size) }

            binding.apply {
                ivMinusBtn.setPadding(0, 0, 0, 0)
                ivPlusBtn.setPadding(0, 0, 0, 0)

                setTopMargin(svEnergyUsage, 10.dpToPx())
                setBottomMargin(cvEnergyUsage, 24.dpToPx())

                setBottomMargin(clPower, 16.dpToPx())

                setTopMargin(tvOutputVolt, 50.dpToPx())
                setTopMargin(tvInputVolt, 50.dpToPx())

                setTopMargin(svInput, 16.dpToPx())
            }
        }
    }
}
