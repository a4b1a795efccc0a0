/*
 * Shows a Verano heater's status tab and turns taps into device actions. Four views share this
 * fragment as click listener, and onClick tells them apart by view identity. The knob gets its own
 * listener objects, and three collector jobs start in separate coroutines on lifecycleScope once
 * the view exists. Device data comes from the activity-scoped VeranoDashboardViewModel, and the
 * nullable state field gates the power and manual-mode actions. Toggling manual mode edits the
 * cached schedule string, updates dashboardState, sends command 302 and reparses the edit locally,
 * while a progress dialog stays up for 4 seconds.
 */
package app.verano.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.viewmodel.ProfileFormViewModel
import app.ble.SocketCommand
import coachmark.CoachMark
import app.dashboard2.VeranoDashboardViewModel
import app.databinding.FragmentVeranoStatusTabBinding
import app.dialog.ConnectivityDialog
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.logging.Logger2
import app.service.CommonUtils
import app.verano.model.VeranoDashboardData
import app.service.ScheduleFormatter.VeranoRequestFactory
import com.lorriro.smart.view.custom.VgKnobView
import com.lorriro.smart.webservice.verano.VeranoUpdateRequest
import com.lorriro.smartv2.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class VeranoStatusFragment : HiltDialogFragmentBase(), View.OnClickListener {

    lateinit var binding: FragmentVeranoStatusTabBinding
    /**
     * Last known dashboard data. While it is null, taps on power and manual mode do nothing. Its
     * isStandBy flag picks the power confirm text and blocks manual-mode changes.
     */
    var state: VeranoDashboardData? = null
    @Inject
    lateinit var vgDialog: MessageDialog
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    @Inject
    lateinit var wifiSetDialog: MessageDialog
    @Inject
    lateinit var connectivityDialog: ConnectivityDialog
    /**
     * Scoped to the host activity through activityViewModels, so this tab shares the same
     * instance, connection and dashboardState with the activity's other fragments.
     */
    val viewModel: VeranoDashboardViewModel by activityViewModels()
    private val profileViewModel: ProfileFormViewModel by activityViewModels()

    private fun collectWifiMask() {
    }
    private fun collectMode() {
    }
    private fun collectTemperature() {
    }

    /**
     * Reapplies the remember-choice flag from the stored connectivity option on every show, so a
     * change made since onViewCreated is reflected. A value of 0 unticks it and any other value
     * ticks it.
     */
    fun showConnectivityDialog() {
        connectivityDialog.hideBluetoothOption()
         val hasStoredChoice = viewModel.getProductConnectivityOption() != 0
         connectivityDialog.setRememberChoice(hasStoredChoice)
        connectivityDialog.show()
    }


    private suspend fun powerButtonJob() {
    }

    fun showSnackbar(message: String?) {
        vgSnackbar.showMessage(message = message)
    }

    private fun manualModeStatus() {

    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because container only supplies layout params; the fragment
        // manager attaches the returned root.
        val view = layoutInflater.inflate(R.layout.fragment_verano_status_tab, container, false)
        binding = FragmentVeranoStatusTabBinding.bind(view)
        return binding.root
    }

    override fun onResume() {
        stopSpeaking()
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All four views route to onClick, which compares v by reference against these binding
        // fields.
        binding.ivConnectivity.setOnClickListener(this)
        binding.ivProductInfo.setOnClickListener(this)
        binding.cvPower.setOnClickListener(this)
        binding.vwManualMode.setOnClickListener(this)

        binding.temperatureView.setTemperatureChangeListener(
            KnobTemperatureListener(this)
        )
        binding.temperatureView.setKnobClickListener(
            KnobTapListener(this)
        )

        // Same flag computation as showConnectivityDialog, applied here so it is set before the
        // first showConnectivityDialog call.
        connectivityDialog.setRememberChoice(viewModel.getProductConnectivityOption() != 0)
        connectivityDialog.onWifiSelected = ConnectionToggleHandler(this)
        connectivityDialog.onWifiDirectSelected = PowerConfirmCallback(this)
        connectivityDialog.setOnCancelCallback(DismissDialogAction(this))

        // Each job is created in its own coroutine, so they run independently. lifecycleScope
        // cancels all three when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            ModeCollectJob(this@VeranoStatusFragment)
        }
        lifecycleScope.launch {
            WifiMaskCollectJob(this@VeranoStatusFragment)
        }
        lifecycleScope.launch {
            TemperatureCollectJob(this@VeranoStatusFragment)
        }
    }

    override fun onClick(v: View?) {
        if (v === binding.cvPower) {
            // Power acts only while connected and with known state. The job is launched before the
            // confirm dialog. The dialog appears only if the device has a nickname, and
            // ChangePowerButtonAction is passed as its action.
            if (viewModel.isConnected()) {
                val state = state
                if (state != null) {

                    lifecycleScope.launch {
                        PowerButtonJob(this@VeranoStatusFragment)
                    }

                    val productName: String? = viewModel.deviceInfo?.productNickName
                    if (productName != null) {
                        CommonUtils.showConfirmDialog(
                            vgDialog,
                            productName,
                            getString(if (state.isStandBy) R.string.product_turn_on_message else R.string.product_turn_off_message),
                            requireActivity(),
                            ChangePowerButtonAction(this)
                        )
                    }
                }
            }
        } else if (v === binding.ivConnectivity) {
            showConnectivityDialog()
        } else if (v === binding.ivProductInfo) {
            this.stopSpeaking()
            navigate(
                R.id.action_fragment_heater_dashboard_to_productInfoFragment,
                bundleOf("selected_product" to viewModel.deviceInfo)
            )
        } else if (v === binding.vwManualMode) {
            if (viewModel.isConnected()) {
                val state = state
                if (state != null) {
                    // In standby the mode cannot be toggled; the user only gets a snackbar.
                    if (state.isStandBy) {
                        showSnackbar(getString(R.string.standby_mode_is_active))
                    } else {
                        lifecycleScope.launch {
                            manualModeStatusCoroutine(this@VeranoStatusFragment)
                        }
                        // The progress shows from here until the 4-second delay ends.
                        progressDialog.updateTitle("")

                        val viewModel = viewModel
                        // status is the new mode, the inverse of the current one: false becomes
                        // true and true becomes false.
                        val status = !viewModel.dashboardState.value.isManualMode
                        val command = viewModel.dashboardState.value.scheduleData
                        // The edits below go to a mutable copy. scheduleData needs at least 13
                        // characters for the read at index 12 and at least 17 for the later
                        // replace, otherwise those calls throw.
                        val scheduleCommandString = StringBuffer(command)
                        val postFix: Char = command[12]

                        // Swap the character at index 12 with its paired value
                        if (postFix == '#') {
                            // Each character flips to its adjacent ASCII partner, so '%' becomes
                            // '&' and '&' becomes '%'. Any character outside the eight listed is
                            // left unchanged in the 302 command.
                            scheduleCommandString.replace(12, 13, "$")
                        } else if (postFix == '$') {
                            scheduleCommandString.replace(12, 13, "#")
                        } else if (postFix == '%') {
                            scheduleCommandString.replace(12, 13, "&")
                        } else if (postFix == '&') {
                            scheduleCommandString.replace(12, 13, "%")
                        } else if (postFix == '\'') {
                            scheduleCommandString.replace(12, 13, "(")
                        } else if (postFix == '(') {
                            scheduleCommandString.replace(12, 13, "'")
                        } else if (postFix == ')') {
                            scheduleCommandString.replace(12, 13, "*")
                        } else if (postFix == '*') {
                            scheduleCommandString.replace(12, 13, ")")
                        }

                        // Overwrites indices 17 and 18, since the end index 19 is exclusive.
                        // StringBuffer clamps the end to the length, so a 17- or 18-character
                        // string grows to 19.
                        scheduleCommandString.replace(17, 19, "yy")
                        val scheduleCommand = scheduleCommandString.toString()


                        // Wraps the edited string with flag 1, the current settings and the device
                        // info. The Gson JSON of this request travels with the socket command as
                        // nousCommand.
                        val request : VeranoUpdateRequest= VeranoRequestFactory.buildUpdateRequest(
                            flag = 1,
                            data = scheduleCommand,
                            verano = viewModel.dashboardState.value.veranoSettings,
                            product = viewModel.deviceInfo
                        )
                        val gson = viewModel.gson
                        val nousCommand = gson.toJson(request)

                        Logger2.debug(
                            "Verano",
                            "changeManualModeStatus Status : $status , Command : $scheduleCommand "
                        )
                        Logger2.debug(
                            "Verano",
                            "changeManualModeStatus Status : $status , nousCommand : $nousCommand "
                        )
                        // dashboardState is updated before sending, so observers see the new mode
                        // right away, whatever the send's outcome.
                        viewModel.dashboardState.value =
                            viewModel.dashboardState.value.copy(isManualMode = status)

                        // Command 302 carries the edited schedule; replies to the 202 read are
                        // ignored for a while so the local state is not overwritten.
                        viewModel.sendCommandListDirect(
                            mutableListOf(SocketCommand(302, scheduleCommand, nousCommand = nousCommand)),
                        )
                        viewModel.addSavingDisabledCommand(202)
                        // Passes the edited string to parseScheduleData under code 202, the same
                        // code whose replies were just disabled, so local schedule data comes from
                        // what was sent.
                        viewModel.parseScheduleData(202, scheduleCommand)
                        // The main-looper handler is not tied to the view lifecycle. The dismissal
                        // runs 4000 ms later even if the fragment has left by then.
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            progressDialog.dismiss()
                        }, 4000)

                    }
                }
            }
        }
    }

    override fun getCoachTargets(): List<CoachMark> {
        TODO("Not yet implemented")
    }

    override suspend fun awaitCoachMarkStep() {
        TODO("Not yet implemented")
    }

    override fun initCoachMarks() {
        // Both icons get the same fractions (0.035f, 0.075f), so they size alike. The power block
        // below gets the larger 0.12f and 0.26f.
        val ivProductInfo = binding.ivProductInfo


        setViewSizeByScreen(
            ivProductInfo,
            0.035f,
            0.075f
        )
        val ivConnectivity = binding.ivConnectivity

        setViewSizeByScreen(
            ivConnectivity,
            0.035f,
            0.075f
        )
        val clPower = binding.clPower


        setViewSizeByScreen(
            clPower,
            0.12f,
            0.26f
        )
        val temperatureView = binding.temperatureView


        // Only heights are set for the knob and the preset card: 0.5 of the screen for the knob
        // and 0.07 for the card.
        setViewHeightByScreen(
            temperatureView,
            0.5f
        )
        val clPresetCard = binding.clPresetCard


        setViewHeightByScreen(
            clPresetCard,
            0.07f
        )


        val config = resources.configuration
        val sw = config.smallestScreenWidthDp

        // Tall screens with a small smallest-width only
        val isCompactPhone = screenHeightDp > 620f && sw < 370

        // Both tests must hold. For example, smallestScreenWidthDp 360 with screenHeightDp 640
        // qualifies, while 411 wide or exactly 620 tall does not. Such screens get smaller text
        // and tighter bottom margins.
        if (isCompactPhone) {
            // Each text view is paired with its dimen resource, and all are sized in one pass.
            mapOf(
                binding.tvCurrentTemp    to R.dimen.text_size_38,
                binding.tvCurrentTempLabel       to R.dimen.text_size_18,
                binding.tvSetTemp     to R.dimen.text_size_28,
                binding.tvSetTempLabel  to R.dimen.text_size_14,
            ).forEach { (tv, sizeRes) ->
                setTextSizeFromRes(tv, sizeRes)
            }

            // Spacing / layout tuning
            configureCompactPhoneLayout()
        }
    }

    private fun configureCompactPhoneLayout() {

        // dp values are converted to pixels before being used as margins: 24 dp below both side
        // columns and 16 dp below the power block.
        val mainTab      = 24.dpToPx()
        val actionsLoose = 16.dpToPx()

        setBottomMargin(binding.clLeft, mainTab)
        setBottomMargin(binding.clRight, mainTab)
        setBottomMargin(binding.clPower, actionsLoose)
    }


}
