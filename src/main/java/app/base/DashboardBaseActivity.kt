/*
 * Base activity for device dashboards. onCreate reads the selected product from the intent and
 * hands it to the view model, then sets up the toolbar and navigation and calls the subclass's
 * collectStates. It also starts the profile request on IO, configures the OTA update dialog,
 * starts OTA state collection and finally installs the nav graph. The injected dialogs and
 * snackbars are shared by the helpers, whose retry and close callbacks disconnect the device and
 * finish the activity.
 */
package app.base

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import app.ble.VgBleDevice
import app.dashboard2.BaseDashboardViewModel
import app.dashboard2.runRequestProfileData
import app.data.MyProduct
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.state.OtaUpdateState
import com.lorriro.smart.view.wifi.WiFiSettingsActivity
import com.lorriro.smartv2.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class DashboardBaseActivity : BaseActivity() {

    /**
     * The launching intent must carry a MyProduct under "selected_product"; otherwise this stays
     * unset and onCreate throws when it reads it.
     */
    lateinit var myProduct: MyProduct

    abstract fun getBaseViewModel(): BaseDashboardViewModel
    abstract fun getToolbar(): Toolbar
    abstract fun getTopLevelDestinationsId(): Int
    abstract fun getNavGraphId(): Int
    abstract fun collectStates()

    // The getter's JVM name apart from the heater activity's open getDashboardViewModel(), which a Java subclass
    // would otherwise bridge over this final getter (IncompatibleClassChangeError).
    @get:JvmName("dashboardViewModelRef")
    lateinit var dashboardViewModel: BaseDashboardViewModel
    private lateinit var toolbar: Toolbar

    @Inject lateinit var vgDialog: MessageDialog
    @Inject lateinit var vgSnackbar: SnackbarDialog
    @Inject lateinit var vgOtaUpdateDialog: MessageDialog
    @Inject lateinit var otaDownloadStatusSnackBar: SnackbarDialog

    /** Pending OTA timeout, re-armed by each OTA progress state. */
    var otaTimeoutRunnable: Runnable? = null

    lateinit var navController: NavController
    /**
     * This value serves both as the only top-level destination of the app bar and as the nav
     * graph's start destination.
     */
    internal var topLevelDestinationsId: Int = 0
    val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * The dashboards' view models (`by viewModels()`, all with constructor parameters) come from the DI component's
     * factory (ViewModelComponentImpl's map); each dashboard is its own component manager.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Reading name needs Bluetooth connect permission on Android 12 and later, and the lint check
     * is suppressed here, so callers must already hold it.
     */
    @SuppressLint("MissingPermission")
    fun BluetoothDevice.toDeviceModel() = VgBleDevice(name, NO_FLAGS, address)

    /**
     * This is an exact match against the two localized strings, so any other wording counts as not
     * a connection error.
     */
    protected fun isConnectionError(message: String): Boolean {
        return message == getString(R.string.unable_to_find_product) ||
                message == getString(R.string.unable_to_communicate)
    }

    /**
     * Retry always disconnects and finishes the activity; only the close action comes from the
     * caller.
     */
    protected fun showSnackbarWithRetry(message: String, onClose: () -> Unit) {
        vgSnackbar.showMessage(message)
        vgSnackbar.onRetry = { dashboardViewModel.disconnect(); finish() }
        vgSnackbar.onClose = onClose
    }

    fun showMessageSnackbar(message: String, finishActivity: Boolean, onClose: (() -> Unit)?) {
        vgSnackbar.showMessage(message)
        // With finishActivity false, retry only runs onClose. With it true, the activity
        // disconnects and finishes before onClose runs.
        vgSnackbar.onRetry = {
            if (finishActivity) { dashboardViewModel.disconnect(); finish() }
            onClose?.invoke()
        }
    }

    /**
     * Runs 30 s after the last OTA progress (the device reboots into the new firmware): closes the
     * progress, stops the info polling and resumes the device channel, as the view model does
     * when the device reports the end of an update.
     */
    fun initDeviceDelay() {
        progressDialog.dismiss()
        otaDownloadStatusSnackBar.dismiss()
        dashboardViewModel.stopInfoAndResumeCommunication()
        dashboardViewModel.onStateChanged(OtaUpdateState.OtaUpdateDismissed)
    }

    protected fun showWifiLostDialog(message: String) {
        vgDialog.configure(
            title = getString(R.string.wifi_connection_lost),
            message = message,
            positiveText = getString(R.string.ok),
            negativeText = getString(R.string.wifi_settings),
            drawableRes = R.drawable.img_exclamation
        )
        // Making the dialog non-cancelable forces the user to pick one of the two buttons.
        vgDialog.setCancelable(false)
        // openWifiSettings also finishes this activity, so both buttons leave the dashboard.
        vgDialog.onNegative = { vgDialog.dismiss(); openWifiSettings(false) }
        vgDialog.onPositive = { vgDialog.dismiss(); finish() }
        vgDialog.show()
    }

    fun openWifiSettings(isFromRemote: Boolean) {
        Intent(this, WiFiSettingsActivity::class.java).apply {
            putExtra("user_assets_id", myProduct.userAssetsId)
            putExtra("is_from_remote", isFromRemote)
            startActivity(this)
        }
        // Finishing after starting the settings screen keeps this dashboard out of the back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model and toolbar are fetched first because everything below uses them.
        dashboardViewModel = getBaseViewModel()

        toolbar = getToolbar()

        topLevelDestinationsId = getTopLevelDestinationsId()

        // From API 33 the typed overload is used; older versions use the deprecated call with a
        // cast.
        @Suppress("DEPRECATION")
        val selectedProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("selected_product", MyProduct::class.java)
        else
            intent.getSerializableExtra("selected_product") as MyProduct
        if (selectedProduct != null) {
            myProduct = selectedProduct
        }

        dashboardViewModel.setDeviceInfo(myProduct)

        setSupportActionBar(toolbar)

        navController = findNavController(R.id.nav_host_fragment)

        // Listing only this destination as top level means the Up arrow appears everywhere else.
        val appBarConfig = AppBarConfiguration(setOf(topLevelDestinationsId))

        setupActionBarWithNavController(navController, appBarConfig)
        // The navigation icon goes through onBackPressed rather than navigating up through
        // navController.
        toolbar.setNavigationOnClickListener { onBackPressed() }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            toolbar.title = destination.label
        }

        // collectStates runs after navigation is set up, so collectors can already use
        // navController and toolbar.
        collectStates()

        // This scope is not tied to the activity's lifecycle, so the request is not cancelled when
        // the activity is destroyed.
        CoroutineScope(Dispatchers.IO).launch {
            dashboardViewModel.runRequestProfileData()
        }

        // The plug warning is shown only for categoryId 6 or 7. For example, category 7 gets the
        // warning and category 3 gets null.
        vgOtaUpdateDialog.configure(
            title = getString(R.string.update_available),
            message = getString(R.string.update_available_message),
            positiveText = getString(R.string.update),
            negativeText = getString(R.string.cancel),
            drawableRes = R.drawable.img_alert,
            warningMessage = if (myProduct.categoryId in listOf(6, 7))
                getString(R.string.firmware_update_warning_plug_retro_switch)
            else
                null
        )
        vgOtaUpdateDialog.onPositive = StartOtaUpdateAction(this)
        vgOtaUpdateDialog.onNegative = RejectOtaUpdateAction(this)
        vgOtaUpdateDialog.setCancelable(false)

        // Collection stops with the lifecycle. OtaUpdateIdle (an update is ready) shows the dialog.
        lifecycleScope.launch {
            OtaUpdateStateCollector(this@DashboardBaseActivity).collectOtaUpdateState()
        }

        // The start destination from the XML is overridden with the top-level id. Assigning the
        // graph last navigates to it only after everything above is ready.
        val navGraph = navController.navInflater.inflate(getNavGraphId()).also {
            it.setStartDestination(getTopLevelDestinationsId())
        }

        navController.graph = navGraph
    }

    override fun onPause() {
        super.onPause()
        // This stops any utterance once the activity leaves the foreground; nothing happens when
        // tts is null.
        textToSpeechManager.tts?.stop()
    }
}
