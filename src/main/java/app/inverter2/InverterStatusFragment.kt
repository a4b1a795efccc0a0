/*
 * Drives the inverter status screen: it inflates the layout, checks every view into a hand-built
 * InverterStatusBinding, then wires taps and several flow collectors on the activity-scoped
 * InverterDashboardViewModel. Connection states from deviceStatusFlow swap the connectivity icon
 * and may post a new DeviceState through postProductStatus into infoStateFlow, whose collector
 * refreshes inverterData and the charge and backup texts. inverterData is the shared snapshot that
 * the welcome-speech, backup-text, details and charging-breakdown methods read, and each of them
 * bails out early when it is null. binding and connectivityDialog must be set before
 * onViewCreated, which configures them straight away, while coach-mark setup overrides base-class
 * hooks.
 */
package app.inverter2

import android.graphics.Color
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
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.github.anastr.speedviewlib.SpeedView
import com.github.anastr.speedviewlib.components.Section
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorriro.smartv2.R
import app.dashboard.sheets.ProductDetailsBottomSheetFragment
import coachmark.CoachMark
import coachmark.CoachMarkManager
import app.dashboard2.InverterDashboardViewModel
import app.databinding.InverterStatusBinding
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.hint.overlay.TutorialHintDrawer
import app.inverter.InverterDashboardData
import app.service.CommonUtils
import app.state.DeviceState
import app.alerts.ConnectionState
import androidx.datastore.preferences.core.edit
import kotlin.jvm.internal.Ref
import repository.local.DataStoreRepository
import app.viewmodel.SearchViewModel
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Also acts as the single click listener for six views; onClick tells them apart by comparing the
 * clicked view with the binding fields.
 */
open class InverterStatusFragment : HiltInverterFragmentBase2(), View.OnClickListener {

    /**
     * Assigned in onCreateView; touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: InverterStatusBinding
    /**
     * Open so a subclass can supply a different view model; by default the getter hands back the
     * activity-scoped instance below, which every fragment of the same activity shares.
     */
    open val dashboardViewModel: InverterDashboardViewModel get() = obtainDashboardViewModel()
    private val dashboardViewModelProvider: InverterDashboardViewModel by activityViewModels()

    /**
     * These four are not created in this class; each must be assigned before the handler that uses
     * it runs, or the lateinit access throws, and connectivityDialog is needed as early as
     * onViewCreated.
     */
    lateinit var productDetailsBottomSheetFragment: ProductDetailsBottomSheetFragment
    lateinit var connectivityDialog: ConnectivityDialog
    lateinit var vgSnackbar: SnackbarDialog
    lateinit var vgDialog: MessageDialog

    /**
     * Set once per view in onViewCreated; decides whether the centre solar card shows, which
     * welcome text is spoken and whether solar current is listed in the details.
     */
    var hasSolar = false

    /**
     * Activity-scoped, so the query and results written by populateDetails are visible to other
     * fragments of the same activity.
     */
    private val inverterDetailsViewModel: SearchViewModel by activityViewModels()


    /**
     * Latest device snapshot, refreshed from deviceStateFlow in the Paired branch of the
     * infoStateFlow collector; null makes the welcome, backup, details, charging and power-toggle
     * paths return early.
     */
    var inverterData: InverterDashboardData? = null
    var coachMarkBuilder: CoachMarkManager? = null
    /**
     * Inserted into the charge-percent text and into every spoken welcome string.
     */
    var batteryPercentage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    private fun obtainDashboardViewModel(): InverterDashboardViewModel {
        return dashboardViewModelProvider
    }

    /**
     * Uses the default locale, so 12.34f becomes "12.3" and the separator may be a comma in some
     * locales.
     */
    private fun Float.formatOneDecimal(): String = "%.1f".format(this)
    /**
     * Builds the view and its binding by hand: each id is looked up, checked and passed
     * positionally to the binding; inflation uses attachToRoot false because the fragment manager
     * adds the returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_inverter_status, container, false)

        // Every listed view must exist in the layout; the first missing one fails with its resource name
        fun <T : View> requiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Views looked up without keeping the result are only checked for presence; the binding
        // holds just the ones stored in locals.
        requiredView<View>(R.id.bottom_line)
        val clCenter = requiredView<ConstraintLayout>(R.id.cl_center)
        requiredView<ConstraintLayout>(R.id.cl_left)
        requiredView<ConstraintLayout>(R.id.cl_low_battery)
        val clPower = requiredView<ConstraintLayout>(R.id.cl_power)
        requiredView<ConstraintLayout>(R.id.cl_right)
        requiredView<CardView>(R.id.cv_center)
        val cvLeft = requiredView<CardView>(R.id.cv_left)
        val cvLowBattery = requiredView<CardView>(R.id.cv_low_battery)
        val cvPower = requiredView<CardView>(R.id.cv_power)
        val cvRight = requiredView<CardView>(R.id.cv_right)
        val ivChargeBg = requiredView<ImageView>(R.id.iv_charge_bg)
        val ivCharging = requiredView<ImageView>(R.id.iv_charging)
        val ivConnectivity = requiredView<ImageView>(R.id.iv_connectivity)
        val ivLeft = requiredView<AppCompatImageView>(R.id.iv_left)
        requiredView<AppCompatImageView>(R.id.iv_left_info)
        val ivPower = requiredView<AppCompatImageView>(R.id.iv_power)
        val ivProductInfo = requiredView<ImageView>(R.id.iv_product_info)
        val ivRight = requiredView<AppCompatImageView>(R.id.iv_right)
        requiredView<AppCompatImageView>(R.id.iv_right_info)
        val ivSolarInfo = requiredView<AppCompatImageView>(R.id.iv_solar_info)
        requiredView<AppCompatImageView>(R.id.iv_solar_power)
        val ivSolarUtilizationInfo = requiredView<ImageView>(R.id.iv_solar_utilization_info)
        val mask = requiredView<View>(R.id.mask)
        val piBattery = requiredView<CircularProgressIndicator>(R.id.pi_battery)
        requiredView<View>(R.id.rectangle_left)
        requiredView<View>(R.id.rectangle_right)
        val solarGroup = requiredView<Group>(R.id.solar_group)
        val speedView = requiredView<SpeedView>(R.id.speed_view)
        val tvBackup = requiredView<AppCompatTextView>(R.id.tv_backup)
        val tvChargePercent = requiredView<AppCompatTextView>(R.id.tv_charge_percent)
        val tvChargeStatus = requiredView<AppCompatTextView>(R.id.tv_charge_status)
        requiredView<AppCompatTextView>(R.id.tv_hidden)
        val tvLeftDesc = requiredView<AppCompatTextView>(R.id.tv_left_desc)
        val tvLeftTitle = requiredView<AppCompatTextView>(R.id.tv_left_title)
        val tvRightDesc = requiredView<AppCompatTextView>(R.id.tv_right_desc)
        val tvRightTitle = requiredView<AppCompatTextView>(R.id.tv_right_title)
        val tvSolarStatus = requiredView<AppCompatTextView>(R.id.tv_solar_status)
        requiredView<AppCompatTextView>(R.id.tv_solar_utilization)
        val tvSolarUtilizationPerc = requiredView<AppCompatTextView>(R.id.tv_solar_utilization_perc)
        requiredView<View>(R.id.view_power_center)

        // The root is cast to ConstraintLayout, so a layout with another root type fails here with
        // ClassCastException; arguments are positional and must follow the constructor's parameter
        // order.
        binding = InverterStatusBinding(
            view as ConstraintLayout,
            clCenter,
            clPower,
            cvLeft,
            cvLowBattery,
            cvPower,
            cvRight,
            ivChargeBg,
            ivCharging,
            ivConnectivity,
            ivLeft,
            ivPower,
            ivProductInfo,
            ivRight,
            ivSolarInfo,
            ivSolarUtilizationInfo,
            mask,
            piBattery,
            solarGroup,
            speedView,
            tvBackup,
            tvChargePercent,
            tvChargeStatus,
            tvLeftDesc,
            tvLeftTitle,
            tvRightDesc,
            tvRightTitle,
            tvSolarStatus,
            tvSolarUtilizationPerc
        )
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once per view creation; a null deviceInfo or null isSolar counts as no solar.
        hasSolar = dashboardViewModel.deviceInfo?.isSolar == true
        binding.clCenter.visibility = if (hasSolar) View.VISIBLE else View.GONE
        // All six views share this fragment as listener, and onClick dispatches on view identity.
        binding.cvPower.setOnClickListener(this)
        binding.ivConnectivity.setOnClickListener(this)
        binding.cvRight.setOnClickListener(this)
        binding.ivSolarUtilizationInfo.setOnClickListener(this)
        binding.ivProductInfo.setOnClickListener(this)
        binding.clCenter.setOnClickListener(this)

        // The remember box starts ticked whenever a connectivity option is already saved, meaning
        // any non-zero value.
        connectivityDialog.setRememberChoice(dashboardViewModel.getProductConnectivityOption() != 0)
        // Bluetooth goes to the scan (Scanning), Wi-Fi to the cloud (Disconnected); a remembered choice is stored.
        connectivityDialog.onBluetoothSelected = {
            dashboardViewModel.saveConnectivityOption(1, it)
            postProductStatus(DeviceState.Scanning)
        }
        connectivityDialog.onWifiSelected = OnToggleResultLambda(this)
        // Cancelling falls back to a power-dependent state: Connected when the last snapshot says
        // power is on, otherwise Paired, which also covers a null inverterData.
        connectivityDialog.setOnCancelCallback {
            val powerState = if (inverterData?.isPowerOn == true) DeviceState.Connected else DeviceState.Paired
            postProductStatus(powerState)
        }

        // Runs in the fragment's lifecycleScope, so collection lasts until the fragment is
        // destroyed. Connecting and Connected show the connected icon for the device's transport;
        // failure and reset show the disconnected icon plus the state's message in a snackbar;
        // other states are ignored.
        lifecycleScope.launch {
            dashboardViewModel.deviceStatusFlow.collect { state ->
                when (state) {
                    is ConnectionState.Connecting -> {
                        binding.ivConnectivity.setImageResource(if (dashboardViewModel.deviceInfo?.isWifi == true) R.drawable.ic_wifi_connected else R.drawable.ic_bluetooth_connected)
                    }

                    is ConnectionState.Connected -> {
                        binding.ivConnectivity.setImageResource(if (dashboardViewModel.deviceInfo?.isWifi == true) R.drawable.ic_wifi_connected else R.drawable.ic_bluetooth_connected)
                    }

                    is ConnectionState.ConnectionFailed -> {
                        binding.ivConnectivity.setImageResource(if (dashboardViewModel.deviceInfo?.isWifi == true) R.drawable.ic_wifi_disconnected else R.drawable.ic_bluetooth_disconnected)
                        val message = getString(state.errorMessage)
                        vgSnackbar.showMessage(message = message)
                    }

                    is ConnectionState.Disconnected -> {
                        binding.ivConnectivity.setImageResource(if (dashboardViewModel.deviceInfo?.isWifi == true) R.drawable.ic_wifi_disconnected else R.drawable.ic_bluetooth_disconnected)
                        // With a saved option this posts Scanning or Disconnected without a
                        // dialog; with none saved the dialog opens.
                        showConnectivityOrPowerDialog(false)
                    }

                    is ConnectionState.ProductReset -> {
                        binding.ivConnectivity.setImageResource(if (dashboardViewModel.deviceInfo?.isWifi == true) R.drawable.ic_wifi_disconnected else R.drawable.ic_bluetooth_disconnected)
                        val message = getString(state.errorMessage)
                        vgSnackbar.showMessage(message = message)
                    }
                    else -> {}
                }
            }
        }

        // Each launch gets its own coroutine; a flow collect suspends until the flow ends, so
        // stacking collectors in one coroutine would keep the later ones from ever starting.
        lifecycleScope.launch {
            StatesCollectJob(this@InverterStatusFragment).collectStates()
        }

        lifecycleScope.launch {
            collectStates(this@InverterStatusFragment)
        }
        lifecycleScope.launch { InverterStatusCollectStatesCoroutine.collectStates(this@InverterStatusFragment) }

        lifecycleScope.launch {
            // Also receives every value that postProductStatus writes into this flow.
            dashboardViewModel.infoStateFlow.collect { state ->
                when (state) {
                    // Only Paired refreshes the snapshot and texts; Scanning, Connecting,
                    // Connected and Disconnected replace the percentage with the placeholder, and
                    // other states are ignored.
                    DeviceState.Paired -> {
                        // Runs before inverterData is refreshed on the next line, so the welcome
                        // check works from the snapshot held until now.
                        showWelcomeMessage()

                        inverterData = dashboardViewModel.deviceStateFlow.value

                        // Shows batteryPercentage as it stands, while the backup text below is
                        // derived from the freshly read snapshot.
                        binding.tvChargePercent.text = getString(R.string.percentage, batteryPercentage)
                        binding.tvBackup.text = getApproxBackupText()
                    }

                    is DeviceState.Scanning -> { binding.tvChargePercent.text = getString(R.string.text_placeholder) }
                    is DeviceState.Connecting -> { binding.tvChargePercent.text = getString(R.string.text_placeholder) }
                    is DeviceState.Connected -> { binding.tvChargePercent.text = getString(R.string.text_placeholder) }
                    is DeviceState.Disconnected -> {
                        binding.tvChargePercent.text = getString(R.string.text_placeholder)
                    }
                    else -> {}
                }
            }
        }

        lifecycleScope.launch {
            // The comparison uses app.alerts.DeviceState, a different type from the
            // app.state.DeviceState carried by infoStateFlow.
            dashboardViewModel.tabStateFlow.collect { state ->
                if (state == app.alerts.DeviceState.Failed) {
                    showWelcomeMessage()
                }
            }
        }

        binding.ivLeft.setImageResource(R.drawable.ic_mains)
        binding.ivRight.setImageResource(R.drawable.ic_calculator_inverter)
        // Removes whatever sections the gauge already has so only the five built below remain.
        binding.speedView.clearSections()

        // Coloured sections of the gauge
        val segments = arrayOf(
            Section(0.0f, 0.2f, Color.parseColor("#dc4451"), binding.speedView.dpTOpx(12f)),
            Section(0.2f, 0.4f, Color.parseColor("#fd8002"), binding.speedView.dpTOpx(12f)),
            Section(0.4f, 0.6f, Color.parseColor("#8fec90"), binding.speedView.dpTOpx(12f)),
            Section(0.6f, 0.8f, Color.parseColor("#02ff00"), binding.speedView.dpTOpx(12f)),
            Section(0.8f, 1.0f, Color.parseColor("#fd0600"), binding.speedView.dpTOpx(12f))
        )

        // The sections are five contiguous bands of 0.2 each covering the gauge range from 0 to 1
        // as fractions, each drawn 12 dp wide after conversion to pixels.
        binding.speedView.addSections(segments.toList())
    }

    /**
     * Speaks a one-time greeting summarising mains, battery, load and backup. It returns silently
     * unless there is a snapshot, savingEnabled is true, isShowCoachMark() is not true and the tab
     * state is app.alerts Failed.
     */
    suspend fun showWelcomeMessage() {
        val inverterData = this.inverterData ?: return

        if(!dashboardViewModel.savingEnabled) return
        val welcomeMessageBlacklisted = dashboardViewModel.isShowCoachMark() == true
        if(welcomeMessageBlacklisted || dashboardViewModel.tabStateFlow.value != app.alerts.DeviceState.Failed) return


        var spokenText = ""
        // Nothing is spoken when isWelcome is false, and savingEnabled then stays as it was.
        if(inverterData.isWelcome){

            when {

                // With backup-mode bit 8 set, the rounded mains voltage (null when unknown) and
                // battery percentage fill the message.
                inverterData.isBackupModeBit8Set() -> {
                    val mainsVoltage = inverterData.mainsVoltage?.roundToInt()
                    // Mains is present
                    spokenText = getString(R.string.inverter_welcome_message_mains_available, mainsVoltage, batteryPercentage)
                }

                else -> {
                    val backupInfo = inverterData.getBackupTime()

                    val loadPercentage = inverterData.loadPercentage

                    // Cases are tried in order: some hours left, then only minutes, then none; any
                    // other combination, such as power off, falls to standby. Example without
                    // solar: 5 h 30 m picks the up-to-24-hours text with 5 and 30, 30 h the
                    // more-than-24-hours text, 0 h 40 m the under-an-hour text with 40. With
                    // solar, every powered case uses the solar text.
                    if (inverterData.isPowerOn && backupInfo.hours > 0) {
                        // Production is ON & Mains Inactive
                        if (hasSolar) {
                           spokenText = getString(R.string.inverter_welcome_mains_unavailable_solar, batteryPercentage, loadPercentage)
                        }else {
                            spokenText = if ( backupInfo.hours > 24){
                                // Backup of more than 24 hours
                                getString(R.string.inverter_welcome_mains_unavailable_backup_more_than_24hrs, batteryPercentage, loadPercentage)
                            }else { // Backup of at most 24 hours
                                getString(R.string.inverter_welcome_mains_unavailable_backup_less_than_24hrs, batteryPercentage, backupInfo.hours, backupInfo.minutes, loadPercentage)
                            }
                        }
                    } else if (inverterData.isPowerOn && backupInfo.minutes > 0) {
                        if (hasSolar) {
                            spokenText = getString(R.string.inverter_welcome_mains_unavailable_solar, batteryPercentage, loadPercentage)
                        }else{
                            spokenText = getString(R.string.inverter_welcome_mains_unavailable_backup_less_than_1hr, batteryPercentage, backupInfo.minutes, loadPercentage)
                        }

                    } else if (inverterData.isPowerOn && backupInfo.hours == 0 && backupInfo.minutes == 0) {
                        // Production is ON & Backup Info is 0 & Mains is Inactive
                        spokenText = if (hasSolar){
                            getString(R.string.inverter_welcome_mains_unavailable_solar, batteryPercentage, loadPercentage)
                        }else{
                            getString(R.string.inverter_welcome_mains_unavailable_backup_zero, batteryPercentage, loadPercentage)
                        }

                    } else {
                        spokenText =  getString(R.string.inverter_welcome_standby, batteryPercentage)
                    }
                }
            }

            if(spokenText.isNotEmpty()){
                // The text is wrapped in a Ref.ObjectRef because speakWelcomeText takes that
                // holder; speech runs in its own coroutine, so this method returns without waiting
                // for it.
                lifecycleScope.launch { speakWelcomeText(Ref.ObjectRef<String>().apply { element = spokenText }) }
                // Clearing savingEnabled makes the second guard above fail on later calls, so the
                // greeting plays once until something sets the flag again.
                dashboardViewModel.savingEnabled = false
            }
        }
    }

    /**
     * Returns an empty string when there is no snapshot, when backup-mode bit 8 or alarm flag 4 is
     * set, or when power is off; otherwise it formats getBackupTime() as the inner comment
     * describes.
     */
    fun getApproxBackupText(): String{
        var approxBackupResId = ""
        if(inverterData !== null){
            var inverterData = inverterData!!

            if(!inverterData.isBackupModeBit8Set() && inverterData.isPowerOn && !inverterData.isAlarmFlag4Set()){
                val backupInfoDecimal = inverterData.getBackupTime()
                val approxBackupMinutes = backupInfoDecimal.minutes
                val approxBackupHours = backupInfoDecimal.hours
                // Zero hours and zero minutes give an empty string. Examples: 0 h 45 m gives the
                // minutes text with 45, 3 h 0 m gives the hours text with 3, 3 h 20 m gives 3 and
                // 20, 30 h gives the more-than-a-day text. Exactly 24 hours gives the hours text.
                approxBackupResId = if (approxBackupHours != 0 || approxBackupMinutes != 0) {
                    if(approxBackupHours < 1){
                        getString(R.string.approx_backup_minutes, approxBackupMinutes)
                    }else{
                        if (approxBackupHours > 24) {
                            getString(R.string.approx_backup_hours_more_than_one_day)
                        }else if (approxBackupHours <= 24) {
                            if(approxBackupMinutes == 0) {
                                getString(R.string.approx_backup_hours, approxBackupHours)

                            }else {
                                getString(R.string.approx_backup, approxBackupHours, approxBackupMinutes)
                            }
                        }else{
                            ""
                        }
                    }
                } else ""
            }
        }
        return approxBackupResId
    }

    /**
     * Writes straight into infoStateFlow, so the collector in onViewCreated reacts to the new
     * state just as it does to any other value on that flow.
     */
    fun postProductStatus(status: DeviceState){
        dashboardViewModel.infoStateFlow.value = status
    }

    /**
     * Fills the shared SearchViewModel with label-value pairs: total battery voltage with the
     * per-battery share, mains voltage, load and charging current, and solar current when hasSolar
     * is set.
     */
    fun populateDetails(){
        if(inverterData == null) return
        val inverterData = inverterData!!
        val quantity = inverterData.numberOfBatteries
        // A count of zero or less is treated as one battery, so the division below never uses zero
        // or a negative divisor. Example: 25.2 V over 2 batteries shows "25.2 V (12.6 V)" in a
        // dot-decimal locale.
        val finalBattery = if (quantity <= 0) 1f else quantity.toFloat()
        val totalBatteryVoltage = inverterData.batteryVoltage
        val roundedTotalBatteryVoltage = totalBatteryVoltage

        // Voltage of a single battery
        val individualBatteryVoltage = roundedTotalBatteryVoltage / finalBattery
        val roundedIndividualBatteryVoltage =
            individualBatteryVoltage


        var details = arrayOf(
            getString(R.string.battery_voltage) to "${roundedTotalBatteryVoltage.formatOneDecimal()} V (${roundedIndividualBatteryVoltage.formatOneDecimal()} V)",
            getString(R.string.mains_voltage) to "${inverterData.mainsVoltage?.formatOneDecimal()} V",
            getString(R.string.load_current) to "${inverterData.loadCurrent.formatOneDecimal()} A (DC)",
            getString(R.string.charging_current) to "${inverterData.mainsChargingCurrent.formatOneDecimal()} A (DC)"
        ).toMutableList()

        if(hasSolar){
            // Solar current is added as is, without the one-decimal formatting used for the other
            // rows.
            details.add(getString(R.string.solar_current) to "${inverterData.solarCurrent} A")
        }

        // Results are cleared before the new rows go in, so repeated calls replace rather than
        // append; onClick calls this before opening the product details sheet.
        with(inverterDetailsViewModel){
            query = requireContext().getString(R.string.inverter_details)
            results.clear()
            results.addAll(details)
        }
    }

    /**
     * The two callers differ: a tap on the icon passes true, which opens the dialog with the
     * remember box ticked; a disconnect passes false, which posts Scanning for saved option 1 or
     * Disconnected for option 2 without any dialog. Option 0 always opens the dialog, and any
     * other non-zero value does nothing. Example: option 2 on disconnect posts Disconnected, and
     * the infoStateFlow collector then shows the placeholder.
     */
    fun showConnectivityOrPowerDialog(productStatus: Boolean){
        val connectivityOption = dashboardViewModel.getProductConnectivityOption()
        if (connectivityOption != 0) {
            val state = when (connectivityOption) {
                1 -> DeviceState.Scanning
                2 -> DeviceState.Disconnected
                else -> return
            }
            connectivityDialog.setRememberChoice(productStatus)
            if(productStatus) connectivityDialog.show() else postProductStatus(state)
        } else {
            connectivityDialog.show()
        }
    }

    /**
     * Builds the breakdown of where the charge or load comes from and shows it when [showDialog] is set.
     * Returns whether there was anything to show.
     */
    fun showChargingDialog(showDialog: Boolean): Boolean{
        var isDisplayed = false
        if(inverterData == null) return isDisplayed
        val inverterData = inverterData!!
        // The breakdown is only built when solar alarm bit 32 is set and alarm flag 2048 is clear;
        // otherwise false is returned and no dialog appears.
        val isValidForDisplay = inverterData.isSolarAlarmBit32Set()
        val infoMessage: String
        val title: String
        // With backup-mode bit 8 set, the charging percentage is split into solar and mains
        // shares. Example: 70 gives 70 from solar and 30 from mains.
        if(inverterData.isBackupModeBit8Set()){
            if(!inverterData.isAlarmFlag2048Set() && isValidForDisplay){
                title = getString(R.string.battery_charging)
                infoMessage = "${getString(R.string.from_solar, inverterData.getChargingPercentage())}\n" +
                        getString(R.string.from_mains, if (inverterData.isBackupModeBit8Set()) minOf(100 - inverterData.getChargingPercentage(), 100) else 0)
            } else{
                return isDisplayed
            }
        }else {
            if (!inverterData.isAlarmFlag2048Set() && isValidForDisplay) {
                val solarCurrent = inverterData.solarCurrent.toFloat()


                var displaySolarPercentage: Int
                val batteryChargingPercentage: Int

                // mainsChargingCurrent holds loadCurrent here, so both branches compare solar
                // current with load current.
                val mainsChargingCurrent = inverterData.loadCurrent
                // Example: solar 8 A and load 5 A give (5 - 1) / 8 * 100 = 50 for the load and 50
                // for battery charging; a negative result, as when load is below 1 A, is clamped
                // to 0.
                if (solarCurrent > mainsChargingCurrent) {
                    title = getString(R.string.solar_usage)
                    displaySolarPercentage = if (solarCurrent > 0f) {
                        ((mainsChargingCurrent - 1) / solarCurrent * 100).toInt()
                    } else {
                        0
                    }
                    if (displaySolarPercentage < 0) displaySolarPercentage = 0
                    batteryChargingPercentage = minOf(100 - displaySolarPercentage, 100)

                    infoMessage = "${getString(R.string.battery_charging_percentage, batteryChargingPercentage)}\n${getString(R.string.for_running_load,displaySolarPercentage)}"

                } else if (solarCurrent != 0f || mainsChargingCurrent != 0f) {
                    title = getString(R.string.load_running)
                    // Example: solar 2 A and load 8 A give 25 from solar and 75 from battery, with
                    // toInt truncating fractions toward zero; both currents at zero return false
                    // instead.
                    displaySolarPercentage = if (mainsChargingCurrent > 0f) {
                        (solarCurrent / mainsChargingCurrent * 100).toInt()
                    } else {
                        0
                    }
                    batteryChargingPercentage = minOf(100 - displaySolarPercentage, 100)
                    infoMessage = "${getString(R.string.from_solar,if (displaySolarPercentage < 0) 0 else displaySolarPercentage)}\n${getString(R.string.from_battery, batteryChargingPercentage)}"
                } else {
                    return isDisplayed
                }
            } else {
                return isDisplayed
            }
        }
        // Every branch that reaches here has set title and message; the dialog only opens when
        // showDialog is true, so passing false just reports whether a breakdown exists.
        if(title.isNotEmpty() && infoMessage.isNotEmpty()){
            isDisplayed = true
            if(showDialog){
                with(vgDialog) {
                    configure(title, infoMessage, getString(R.string.ok))
                    // The OK button only dismisses the dialog.
                    onPositive = {
                        dismiss()
                    }
                    show()
                }
            }
        }
        return isDisplayed
    }

    /**
     * Speech and any visible coach mark are stopped before the base pause so neither carries on
     * while the screen is in the background.
     */
    override fun onPause() {
        stopSpeaking()
        hideCoachMark()
        super.onPause()
    }

    override fun onClick(v: View?) {
        // Taps are ignored while the device is not connected or while a coach mark is on screen.
        if(dashboardViewModel.isConnected() && (!coachMarkVisible)){

            if(v == binding.ivConnectivity) {
                // The chooser is only offered when the device supports both Wi-Fi and Bluetooth.
                if (dashboardViewModel.deviceInfo?.isWifi == true && dashboardViewModel.deviceInfo?.isBluetooth == true) showConnectivityOrPowerDialog(true)
            }else if(v == binding.cvRight){
                // Details must be filled before the sheet opens so the shared view model holds
                // this snapshot.
                populateDetails()
                productDetailsBottomSheetFragment.show(parentFragmentManager, null)
            }else if(v == binding.ivSolarUtilizationInfo){
                SolarUtilizationFragment().show(parentFragmentManager, null)
            } else if(v == binding.cvPower){
                // With no snapshot the power card does nothing; holiday mode blocks toggling and
                // says so in a snackbar.
                if(inverterData != null){
                    if(inverterData!!.isHolidayModeEnabled){
                        val msg = getString(R.string.holiday_mode_is_active)
                        vgSnackbar.showMessage(message = msg)
                    }else {
                        lifecycleScope.launch { vibrateDeviceShort(this@InverterStatusFragment) }
                        // The confirmation text follows the current power state, and togglePower
                        // runs only after the user confirms; without a product nickname no dialog
                        // appears.
                        if (inverterData!!.isPowerOn) {
                            dashboardViewModel.deviceInfo?.productNickName?.let { productNickName -> CommonUtils.showConfirmDialog(vgDialog, productNickName, getString(R.string.product_turn_off_message), requireActivity()) { dashboardViewModel.togglePower() } }
                        } else {
                            dashboardViewModel.deviceInfo?.productNickName?.let { productNickName -> CommonUtils.showConfirmDialog(vgDialog, productNickName, getString(R.string.product_turn_on_message), requireActivity()){ dashboardViewModel.togglePower() } }
                        }
                    }
                }
            } else if(v == binding.clCenter){
                showChargingDialog(true)
            }else if(v == binding.ivProductInfo){
                stopSpeaking()
                // bundleOf only accepts deviceInfo if its type can be stored in a Bundle, and
                // throws IllegalArgumentException otherwise.
                navigate(R.id.action_fragment_inverter_dashboard_to_productInfoFragment, bundleOf("selected_product" to dashboardViewModel.deviceInfo))
            }
        }
    }

    /**
     * DataStore edit suspends until the preference write is committed, storing false under
     * showCoachMarkInverterKey.
     */
    override suspend fun awaitCoachMarkStep() {
        dashboardViewModel.dataStoreRepository.dataStore.edit { it[DataStoreRepository.PreferenceKeys.showCoachMarkInverterKey] = false }
    }

    /**
     * Sizes key views by screen through setViewSizeByScreen, then shrinks the battery ring, text
     * and margins on tall but narrow screens.
     */
    override fun initCoachMarks() {
        setViewSizeByScreen(binding.ivProductInfo, 0.035f, 0.075f)
        setViewSizeByScreen(binding.ivConnectivity, 0.035f, 0.075f)
        setViewSizeByScreen(binding.clPower, 0.12f, 0.26f)
        setViewSizeByScreen(binding.ivChargeBg, 0.16f, 0.34f)
        setViewSizeByScreen(binding.speedView, 0.16f, 0.34f)
        setViewSizeByScreen(binding.cvLeft, 0.11f, 0.26f)
        setViewSizeByScreen(binding.cvRight, 0.11f, 0.26f)

        val smallestWidthDp = resources.configuration.smallestScreenWidthDp
        // Example: a screen 360 dp wide and 740 dp tall takes this branch, while one 411 dp wide
        // or one 600 dp tall does not.
        if (screenHeightDp > 620f && smallestWidthDp < 370) {
            binding.piBattery.indicatorSize =
                resources.getDimensionPixelSize(R.dimen.size_130)

            binding.tvChargeStatus.width =
                resources.getDimensionPixelSize(R.dimen.size_90)

            setTextSizeFromRes(binding.tvChargePercent, R.dimen.text_size_24)

            setTextSizeFromRes(binding.tvChargeStatus, R.dimen.text_size_11)

            setTextSizeFromRes(binding.tvSolarUtilizationPerc, R.dimen.text_size_28)

            setTextSizeFromRes(binding.tvSolarStatus, R.dimen.text_size_16)

            setTextSizeFromRes(binding.tvLeftDesc, R.dimen.text_size_11)

            // dpToPx converts here so the margins scale with screen density.
            val marginLeftRight = 24.dpToPx()
            val marginBottom = 16.dpToPx()

            setBottomMargin(binding.cvLeft, marginLeftRight)
            setBottomMargin(binding.cvRight, marginLeftRight)
            setBottomMargin(binding.clPower, marginBottom)
        }
    }

    override fun getCoachTargets(): List<CoachMark> {
        // items is the same list object as targets, so each call appends four more coach marks to
        // it, in the order battery, power, product info, connectivity.
        val items = targets
        run {
            // Battery percentage
            CoachMark.CoachMarkBuilder()
                .apply {
                    target = binding.piBattery
                    // The radius reads the view width at call time, which is zero before layout;
                    // battery and power use half the width, while the two icons use the full
                    // width.
                    tutorialHintDrawer = TutorialHintDrawer(
                        circleRadius = binding.piBattery.width / 2f,
                        anchorView = binding.piBattery,
                        context = requireContext(),
                        title = getString(R.string.coach_mark_battery_percentage_title),
                        subtitle = getString(R.string.coach_mark_battery_percentage_desc),
                        pointsUp = false
                    )
                    layout = coachMarkLayoutView
                }
                .build()
                .also { items += it }

            // Power button
            CoachMark.CoachMarkBuilder()
                .apply {
                    target = binding.cvPower
                    tutorialHintDrawer = TutorialHintDrawer(
                        circleRadius = binding.cvPower.width / 2f,
                        anchorView = binding.cvPower,
                        context = requireContext(),
                        title = getString(R.string.coach_mark_power_button_title),
                        subtitle = getString(R.string.coach_mark_power_button_desc,2),
                        pointsUp = false
                    )
                    layout = coachMarkLayoutView
                }
                .build()
                .also { items += it }

            // Product info
            CoachMark.CoachMarkBuilder()
                .apply {
                    target = binding.ivProductInfo
                    tutorialHintDrawer = TutorialHintDrawer(
                        circleRadius = binding.ivProductInfo.width.toFloat(),
                        anchorView = binding.ivProductInfo,
                        context = requireContext(),
                        title = getString(R.string.coach_mark_product_info_title),
                        subtitle = getString(R.string.coach_mark_product_info_desc,3),
                        pointsUp = false
                    )
                    layout = coachMarkLayoutView
                }
                .build()
                .also { items += it }

            // Connectivity
            CoachMark.CoachMarkBuilder()
                .apply {
                    target = binding.ivConnectivity
                    tutorialHintDrawer = TutorialHintDrawer(
                        circleRadius = binding.ivConnectivity.width.toFloat(),
                        anchorView = binding.ivConnectivity,
                        context = requireContext(),
                        title = getString(R.string.coach_mark_product_connectivity_title),
                        subtitle = getString(R.string.coach_mark_product_connectivity_desc,4),
                        pointsUp = false
                    )
                    layout = coachMarkLayoutView
                }
                .build()
                .also { items += it }
        }
        return items
    }

}
