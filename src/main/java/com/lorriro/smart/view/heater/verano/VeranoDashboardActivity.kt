package com.lorriro.smart.view.heater.verano

import app.alert.AlertState
import app.alert.ConnectionState2
import android.content.Intent
import android.os.Bundle
import android.text.Spanned
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBindings
import app.dispatch2.DispatchListener
import com.lorriro.smart.view.custom.VgWarningDialog
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smartv2.R
import app.databinding.WarningDialogBinding
import app.state.DeviceState
import app.dialog.MessageDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.model.ProductWifiDefault
import app.util.getProductWifiDefault
import app.base.DashboardBaseActivity
import app.verano.ui.DateTimeRefreshLoop
import app.verano.ui.DateTimeSyncAction
import app.verano.ui.DismissAndFinishAction
import app.verano.ui.DryHeatStartAction
import app.verano.ui.DryHeatStopAction
import app.verano.ui.warningAlertCoroutine
import app.verano.ui.WarningAlertJob
import app.verano.ui.WarningDialogDismisser
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.VeranoDashboardViewModel
import app.verano.ui.ActivityInjector
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class VeranoDashboardActivity : DashboardBaseActivity(), GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }

    init {
        // Fields are injected once a context is attached, before onCreate reads them.
        addOnContextAvailableListener { (generatedComponent() as ActivityInjector).injectVeranoDashboardActivity(this) }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    // ViewBinding for activity views
    lateinit var binding: WarningDialogBinding

    // ViewModel holding the dashboard state
    val viewModel: VeranoDashboardViewModel by viewModels()

    // Launcher for opening the Wi-Fi state screen
    lateinit var wifiNetworkStateLauncher: ActivityResultLauncher<Intent>

    // Product helper created in onCreate
    lateinit var productHelper: ProductWifiDefault

    // Dialog used when Product time reset is required
    lateinit var resetTimeDialog: MessageDialog

    // Job started when the reset time dialog is shown
    var resetTimeJob : Job? = null

    /**
     * Inflate the root layout and initialize binding with all views.
     * Throws if a required view is missing from the layout.
     */
    override fun createRootLayout(): ConstraintLayout {
        // Inflated without a parent. The root must be a ConstraintLayout, or the cast on the next
        // line throws ClassCastException.
        val v = layoutInflater.inflate(R.layout.activity_verano_dashboard, null, false)
        val layout = v as ConstraintLayout

        var id = R.id.toolbar
        val toolbar = ViewBindings.findChildViewById<Toolbar>(v, id)
        if (toolbar != null) {
            // Reassigned before the second lookup so the exception below names the view that was
            // actually absent.
            id = R.id.warningDialog
            val warningDialog = ViewBindings.findChildViewById<VgWarningDialog>(v, id)
            if (warningDialog != null) {
                // Binding is assigned only when both required views are found. Every member that
                // reads `binding` depends on this having run.
                binding = WarningDialogBinding(
                    layout,
                    toolbar,
                    warningDialog,
                    2
                )
                return layout
            }
        }
        // `id` still holds the lookup that failed, so the message names the toolbar if it is
        // missing, otherwise the warning dialog.
        throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(id)}")
    }

    /**
     * Collects all UI-related state flows from ViewModel.
     */
    override fun collectStates() {

        /**
         * Collect Product dashboard updates.
         *
         * Handles:
         * - Reset time prompt
         */
        lifecycleScope.launch {
            // Unlike the status flow, this collection runs for the whole lifetime of
            // lifecycleScope, including while stopped.
            viewModel.dashboardStateFlow.collect { data ->
                val dashboardData = data.copy()

                // Show reset date/time dialog only when Product is paired
                // and reset condition is detected from Product data
                if (viewModel.modeState.value == DeviceState.Paired &&
                    dashboardData.isCheckResetTime &&
                    !resetTimeDialog.isShowing &&
                    !progressDialog.isShowing
                ) {

                    // Configure dialog UI (title, buttons, content)
                    resetTimeDialog.apply {
                        configure(
                            getString(R.string.reset_time_date),
                            "",
                            getString(R.string.set),
                            getString(R.string.cancel),
                            R.drawable.img_exclamation
                        )

                        // Set dynamic HTML message with device name & time
                        this.binding.tvMessage.text = buildResetTimeMessage()

                        // User must take an action
                        setCancelable(false)

                        onNegative = DismissAndFinishAction(this@VeranoDashboardActivity)

                        onPositive = DateTimeSyncAction(this@VeranoDashboardActivity)
                    }.show()

                    // Restart the reset time job
                    resetTimeJob?.cancel()
                    resetTimeJob = lifecycleScope.launch {
                        DateTimeRefreshLoop(this@VeranoDashboardActivity).run()
                    }
                }
            }
        }

        /**
         * Collect Product mode states and convert them into navigation actions.
         */
        lifecycleScope.launch {
            // State is reset on every emission before it is dispatched.
            viewModel.modeState.collect { state ->
                viewModel.disconnect()

                when (state) {
                    // No UI action while scanning
                    is DeviceState.Scanning -> {}

                    // Connected is the first state: the status tab asks for (or reads) the mode.
                    is DeviceState.Connected -> {}

                    // Internet mode (the status tab's and the view model's Disconnected)
                    is DeviceState.Disconnected -> launchWifiState(this@VeranoDashboardActivity, 1)

                    // Wi-Fi direct mode
                    is DeviceState.Paired -> launchWifiState(this@VeranoDashboardActivity, 0)

                    // The mode question was cancelled: the dashboard closes.
                    DeviceState.Connecting -> {
                        viewModel.disconnect()
                        finish()
                    }
                }
            }
        }

        /**
         * Collect BLE / connection related states:
         * - Connecting
         * - Connected
         * - Failed
         */
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarts when it
            // returns. Status changes are handled only while started.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.statusStateFlow.collect { status ->

                    when (status) {

                        // Show connecting progress UI
                        is ConnectionState2.Connecting -> {
                            progressDialog.updateTitle(
                                getString(R.string.connecting_product)
                            )
                        }

                        // Connected: log and dismiss the progress dialog
                        is ConnectionState2.Idle -> {
                            Logger2.debug("Verano", "Connected to Product")
                            progressDialog.dismiss()
                        }

                        // Connection failed → message depends on the error type
                        is ConnectionState2.ConnectionFailed -> {
                            Logger2.error("Verano", "ConnectionFailed : " + status.errorMessage)
                            viewModel.saveConnectivityOption(0,false)
                            progressDialog.dismiss()

                            // Compares resolved text, not resource IDs, so two IDs with identical
                            // text take the same branch. The nous error shows a snackbar,
                            // connection_failed shows a retry dialog, and anything else shows the
                            // snackbar dialog with retry.
                            if(getString(status.errorMessage) == (getString(R.string.nous_connection_error)))
                            {
                                showMessageSnackbar(getString(status.errorMessage), false, null)
                            }
                            else if (getString(status.errorMessage) ==  (getString(R.string.connection_failed))) {
                                showSnackbarWithRetry(
                                    getString(status.errorMessage),
                                    VeranoFinishAction(this@VeranoDashboardActivity)
                                )
                            }
                            else {
                                vgSnackbar.showMessage(message = getString(status.errorMessage))
                                // Assigned after showing the message, and it replaces any retry
                                // handler set by an earlier failure.
                                vgSnackbar.onRetry = VeranoFinishAction(this@VeranoDashboardActivity)
                            }
                        }
                        ConnectionState2.Disconnected -> progressDialog.dismiss()
                    }
                }
            }
        }

        /**
         * Collect Product alerts and convert them into UI actions.
         *
         * - Error states → warning dialog
         * - Normal state → hide warning UI
         */
        lifecycleScope.launch {
            viewModel.alertStateFlow.collect { state ->

                when (state) {
                    is AlertState.DryHeat ->
                        showWarningDialog(
                            this@VeranoDashboardActivity,
                            state.title,
                            state.message,
                            DryHeatStartAction(this@VeranoDashboardActivity)
                        )

                    is AlertState.TemperatureError ->
                        showWarningDialog(
                            this@VeranoDashboardActivity,
                            state.title,
                            state.message,
                            DryHeatStopAction(this@VeranoDashboardActivity)
                        )

                    // Hide warning UI when Product returns to normal operation
                    AlertState.Normal -> binding.warningDialog.isVisible = false
                }
            }
        }
    }

    /**
     * Provide toolbar reference from binding.
     */
    override fun getToolbar(): Toolbar {
        return binding.toolbar
    }

    /**
     * ID of the fragment container.
     */
    override fun getTopLevelDestinationsId(): Int {
        return R.id.fragment_verano_dashboard
    }

    /**
     * NavGraph ID used by Verano flow.
     */
    override fun getNavGraphId(): Int {
        return R.navigation.verano_navigation
    }

    /**
     * Provide ViewModel reference to base class.
     */
    override fun getBaseViewModel(): BaseDashboardViewModel {
        return viewModel
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Launch Wi-Fi state activity for the current Product.
         */
        @JvmStatic
        fun launchWifiState(activity: VeranoDashboardActivity, type: Int) {

            // Intent to open Wi-Fi state screen
            val intent = Intent(activity, VgWifiStateActivity::class.java)

            // Network type passed to the Wi-Fi state screen
            intent.putExtra("network_type", type)

            // Current Product
            intent.putExtra("my_product", activity.myProduct)

            // No transition animation
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            // Launch Wi-Fi state screen
            activity.wifiNetworkStateLauncher.launch(intent)
        }

        /**
         * Display warning dialog with given title, description and action.
         */
        @JvmStatic
        fun showWarningDialog(
            activity: VeranoDashboardActivity,
            title: String,
            description: String?,
            onAction: () -> Unit
        ) {
            val buttonText = activity.getString(R.string.ok)

            // Prevent duplicate dialogs
            if (!activity.binding.warningDialog.isVisible) {

                // Populate warning UI
                activity.binding.warningDialog.apply {
                    setWarningTitle(title)
                    setWarningDescription(description ?: "")
                    setButtonVisible(true)
                    setButtonText(buttonText)
                    // Made visible only after title, description and button are populated.
                    visibility = View.VISIBLE
                }

                // Both coroutines start only when the warning is newly shown, so repeated alerts
                // do not launch duplicates.
                activity.lifecycleScope.launch { WarningAlertJob(activity) }

                activity.lifecycleScope.launch { warningAlertCoroutine(activity, title) }

                // Button click listener wrapping the action
                activity.binding.warningDialog.setOnButtonClickListener(
                    WarningDialogDismisser(onAction, activity)
                )
            }
        }
    }

    /**
     * Build HTML formatted reset time message.
     *
     * Shows:
     * - Device name
     * - Current phone date
     * - Current phone time
     */
    fun buildResetTimeMessage(): Spanned {

        // Phone current date
        val megaDate = SimpleDateFormat(
            "dd/MM/yyyy",
            Locale.ENGLISH
        ).format(Calendar.getInstance().time)

        // Phone current time (12-hour format)
        val megaTime = SimpleDateFormat(
            "h:mm a",
            Locale.ENGLISH
        ).format(Calendar.getInstance().time)
            .uppercase(Locale.ROOT)

        // The string resource holds HTML markup with three format arguments in order: product
        // name, date, time.
        return HtmlCompat.fromHtml(
            getString(
                R.string.verano_please_update_date_time,
                myProduct.productName,
                megaDate,
                megaTime
            ),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }

    /**
     * Activity lifecycle → called when Activity is first created.
     * Initializes the launcher and helper objects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launcher to open Wi-Fi state screen
        wifiNetworkStateLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            DispatchListener(this, 12)
        )

        // Initialize Product helper
        productHelper = myProduct.getProductWifiDefault(this)
    }

    /**
     * Activity lifecycle → called when Activity goes to background.
     */
    override fun onPause() {
        super.onPause()
        // Keeps the progress dialog from staying attached once the activity leaves the foreground.
        progressDialog.dismiss()
    }
}
