/*
 * Runs a chain of checks that must all pass before a geofence can be turned on or edited:
 * battery-optimization exemption, the notification permission, fine and background location
 * permissions, and GPS. Each step either moves straight on to the next check or leaves for an
 * external screen or a permission activity. onResume and the activity-result callbacks then pick
 * the chain back up. Three flags record which external screen the user left for, and
 * geofenceSetupStarted decides how the chain ends. Before setup has started, the chain ends by
 * starting or stopping LocationService. After that, it ends by showing the radius bottom sheet,
 * whose choice is sent as a ConfigureProductRequest through the shared AddProductViewModel.
 */
package app.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.dashboard2.BaseDashboardViewModel
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.logging.Logger2
import app.service.NetworkChecker
import app.viewmodel.AddProductViewModel
import com.lorriro.smart.geofence.LocationService
import com.lorriro.smart.view.dashboard.GeofenceBottomSheetFragment
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base Fragment for Smart Settings sub-screens.
 *
 * Handles the geofence setup flow: battery optimization check, notification and
 * location permissions, GPS enabling, the geofence radius bottom sheet and the
 * geofence configuration request.
 *
 * Subclasses implement [createDashboardViewModel], [isGeofenceEnabled] and
 * [setGeofenceEnabled], and may override [showGeofenceBottomSheet] /
 * [showGeofenceEditDialog].
 */
abstract class BaseSmartSettingsFragment<VM : BaseDashboardViewModel> : BaseFragment() {

    // -------------------------------------------------------------------------
    // Common state
    // -------------------------------------------------------------------------

    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Shared by the edit, disclosure and no-internet dialogs, so each caller reassigns onPositive
     * and onNegative before showing it.
     */
    lateinit var vgDialog: MessageDialog
    lateinit var internetService: NetworkChecker

    /**
     * The one running collector of the shared view model state; restartGeofenceJob cancels it
     * before replacing it.
     */
    var geofenceJob: Job? = null
    /**
     * Before it is set, the end of the permission chain starts or stops the location service.
     * After it is set, the chain ends in the radius bottom sheet instead.
     */
    var geofenceSetupStarted = false
    /**
     * Set just before the battery-optimization screen opens, so onResume knows the user is coming
     * back from it and re-checks the exemption.
     */
    var batteryOptimizationRequested = false
    /**
     * Set just before the location settings screen opens, so onResume re-checks the GPS provider
     * on return.
     */
    var gpsSettingsRequested = false

    /**
     * Holds the last request built by sendGeofenceConfiguration.
     */
    lateinit var configureRequest: ConfigureProductRequest

    lateinit var geofenceBottomSheetDialog: GeofenceBottomSheetFragment
    /**
     * Assigned in onCreate from createDashboardViewModel, so any use before onCreate throws.
     */
    lateinit var dashboardViewModel: VM

    // -------------------------------------------------------------------------
    // ViewModel — shared (activity-scoped)
    // -------------------------------------------------------------------------

    val viewModel: AddProductViewModel by activityViewModels()

    // -------------------------------------------------------------------------
    // Permission launchers — registered once in field initializers
    // -------------------------------------------------------------------------

    private val locationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK restarts the chain. It restarts from the notification check
                // rather than the location check, so every earlier permission is checked again.
                Logger2.debug("BaseSmartSettingsFragment", "locationPermissionResultLauncher RESULT_OK")
                checkNotificationPermission()
            }
        }

    /**
     * The result code is not read here; the chain always moves on to the GPS check after the
     * permission activity returns.
     */
    private val backgroundLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { _ ->
            checkLocationEnabled()
        }

    private val notificationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Running the check again either moves on to the location permission or launches
                // the permission activity once more.
                Logger2.debug("BaseSmartSettingsFragment", "notificationPermissionResultLauncher RESULT_OK")
                checkNotificationPermission()
            }
        }

    // -------------------------------------------------------------------------
    // Abstract methods — subclass-specific
    // -------------------------------------------------------------------------

    abstract fun createDashboardViewModel(): VM

    /**
     * Whether the geofence feature is currently enabled for this product.
     */
    abstract suspend fun isGeofenceEnabled(): Boolean

    /**
     * Enable or disable the geofence feature.
     */
    abstract suspend fun setGeofenceEnabled(enabled: Boolean)

    // -------------------------------------------------------------------------
    // Optional overridable hooks
    // -------------------------------------------------------------------------

    /**
     * Show the geofence radius bottom sheet.
     * The selected radius is sent via [sendGeofenceConfiguration].
     */
    open fun showGeofenceBottomSheet() {
        // Dismisses any earlier sheet first, so repeated calls never stack two sheets.
        if (::geofenceBottomSheetDialog.isInitialized) {
            geofenceBottomSheetDialog.dismiss()
        }
        val title = getString(R.string.set_range)
        val productData = dashboardViewModel.deviceInfo
        geofenceBottomSheetDialog = GeofenceBottomSheetFragment().apply {
            arguments = Bundle().apply {
                putString("TITLE", title)
                putSerializable("selected_product", productData)
            }
        }
        // The job is restarted before the request is sent, so the fresh collector is already
        // running when the configure call changes the view model state.
        geofenceBottomSheetDialog.onRadiusSelected = { radius ->
            Logger2.debug("BaseSmartSettingsFragment", "Selected Radius :$radius")
            restartGeofenceJob()
            sendGeofenceConfiguration(radius, true)
            geofenceBottomSheetDialog.dismiss()
        }
        // Not cancelable, so the sheet closes only through the radius callback.
        geofenceBottomSheetDialog.isCancelable = false
        geofenceBottomSheetDialog.show(parentFragmentManager, null)
    }

    /**
     * Show the dialog offering to disable or edit the geofence.
     */
    open fun showGeofenceEditDialog() {
        // Positive disables the geofence. Negative goes back through the whole permission chain
        // before editing.
        vgDialog.configure(
            message = getString(R.string.geofence_edit_disable),
            positiveText = getString(R.string.disable),
            negativeText = getString(R.string.edit),
            drawableRes = R.drawable.img_question_mark,
        )
        // Disabling still sends a radius string ("1000") together with isGeofenceOn = false.
        vgDialog.onPositive = {
            vgDialog.dismiss()
            restartGeofenceJob()
            sendGeofenceConfiguration("1000", false)
        }
        // Restarts from the battery check. When geofenceSetupStarted is already true, the chain
        // ends in the radius bottom sheet.
        vgDialog.onNegative = {
            checkBatteryOptimization()
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

    fun showLocationDisclosureDialog() {
        val disclosureMessage = when {
            // Requires deviceInfo to be non-null. The first match wins, so a product whose name
            // contains "IRIS" gets that message even if its categoryId is 5.
            dashboardViewModel.deviceInfo!!.productName?.contains("IRIS") == true -> {
                getString(R.string.location_disclosure_msg_iris)
            }

            dashboardViewModel.deviceInfo!!.categoryId == 5 -> {
                getString(R.string.location_disclosure_msg_stabilizer)
            }

            else -> {
                getString(R.string.location_disclosure_msg_pebble)
            }
        }
        vgDialog.configure(
            message = disclosureMessage,
            positiveText = getString(R.string.accept),
            drawableRes = R.drawable.img_alert,
            negativeText = getString(R.string.deny),
        )
        // Accepting launches the permission activity through the background-location launcher,
        // whose callback goes on to the GPS check. Denying just closes the dialog, and the chain
        // stops there.
        vgDialog.onPositive = {
            backgroundLocationPermissionLauncher.launch(
                Intent(requireActivity(), VgPermissionActivity::class.java).apply {
                    putExtra("PERMISSION_TYPE", 4)
                },
            )
            vgDialog.dismiss()
        }
        vgDialog.onNegative = {
            vgDialog.dismiss()
        }
        vgDialog.show()
    }

    // -------------------------------------------------------------------------
    // Geofence state observation
    // -------------------------------------------------------------------------

    /**
     * Resets the view model state and restarts the collection of its state
     * for dialog handling.
     */
    fun restartGeofenceJob() {
        // Resets the shared state first, then cancels the previous collector, so only one
        // collector runs at a time.
        viewModel.setIdle()
        geofenceJob?.cancel()
        geofenceJob = lifecycleScope.launch {
            // Collection is suspended while the fragment is below STARTED and begins again each
            // time it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                AddProductStateCollector(this@BaseSmartSettingsFragment).collect()
            }
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that onResume and every later step can read dashboardViewModel.
        dashboardViewModel = createDashboardViewModel()
    }

    final override fun onPause() {
        super.onPause()
        // Closes whichever dialog is open whenever the fragment leaves the foreground.
        vgDialog.dismiss()
    }

    final override fun onResume() {
        super.onResume()
        // The first resume either marks setup as already started or runs the whole chain. For
        // example, a product with isGeofenceOn true that is not shared runs the chain, which ends
        // in onLocationPermissionsGranted setting the flag and starting the location service.
        if (!geofenceSetupStarted) {
            if ((dashboardViewModel.deviceInfo?.isGeofenceOn == false) ||
                (dashboardViewModel.deviceInfo?.isShared == true)
            ) {
                // A product with the geofence off, or a shared product, skips the start-up chain.
                // A later chain then leads straight to the radius sheet.
                geofenceSetupStarted = true
            } else {
                // Both flags are cleared before the chain starts, so an earlier trip to a settings
                // screen cannot be mistaken for this one.
                batteryOptimizationRequested = false
                gpsSettingsRequested = false
                checkBatteryOptimization()
                return
            }
        } else when {
            // Coming back from the battery screen: the chain continues only if the exemption was
            // actually granted. Otherwise it stops until something starts it again.
            batteryOptimizationRequested -> {
                batteryOptimizationRequested = false
                if (isBatteryOptimizationIgnored()) {
                    checkNotificationPermission()
                }
            }

            // Coming back from location settings: the chain continues only if GPS is now on.
            gpsSettingsRequested -> {
                gpsSettingsRequested = false
                val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    onLocationPermissionsGranted()
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Permission / battery helpers
    // -------------------------------------------------------------------------

    fun isBatteryOptimizationIgnored(): Boolean {
        val powerManager = requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
        // Checks the exemption only for this app's own package.
        return powerManager.isIgnoringBatteryOptimizations(requireActivity().packageName)
    }

    fun checkBatteryOptimization() {
        Logger2.debug("BaseSmartSettingsFragment", "checkBatteryOptimization")
        val intent = Intent()
        // Only a missing exemption opens the system request screen. An exempt app, or a device
        // with no activity for the intent, goes straight on to the notification check.
        if (!isBatteryOptimizationIgnored()) {
            val packageName = requireActivity().packageName
            Logger2.debug("BaseSmartSettingsFragment", "ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS : packageName :$packageName")
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            intent.data = "package:$packageName".toUri()

            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                Logger2.debug("BaseSmartSettingsFragment", "startActivity")
                // Set before startActivity, so the following onResume sees it.
                batteryOptimizationRequested = true
                startActivity(intent)
            } else {
                checkNotificationPermission()
            }
        } else {
            checkNotificationPermission()
        }
    }

    private fun checkNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Older versions
        // skip straight to the location check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkLocationPermission()
            } else {
                // The launcher callback runs this check again after RESULT_OK.
                notificationPermissionLauncher.launch(
                    Intent(requireActivity(), VgPermissionActivity::class.java).apply {
                        putExtra(
                            "PERMISSION_TYPE",
                            5,
                        )
                    },
                )
            }
        } else {
            checkLocationPermission()
        }
    }

    fun checkLocationPermission() {
        Logger2.debug("BaseSmartSettingsFragment", "checkLocationPermission")
        // From API 29 (Q), background location is a separate permission. Fine location is
        // requested first, then background location after the disclosure dialog, then the GPS
        // check follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ActivityCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Logger2.debug("BaseSmartSettingsFragment", "launchLocationPermissionActivity 1")

                locationPermissionLauncher.launch(
                    Intent(requireActivity(), VgPermissionActivity::class.java).apply {
                        putExtra(
                            "PERMISSION_TYPE",
                            3,
                        )
                    },
                )
            } else if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Background access is requested only after the user accepts the disclosure
                // dialog.
                showLocationDisclosureDialog()
                Logger2.debug("BaseSmartSettingsFragment", "showDisclosureDialog 1")
            } else {
                checkLocationEnabled()
            }
        } else {
            // Below API 29, only fine location is checked before the GPS check.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                checkLocationEnabled()
                Logger2.debug("BaseSmartSettingsFragment", "checkLocationEnabled 2")
            } else {
                Logger2.debug("BaseSmartSettingsFragment", "launchLocationPermissionActivity 2")
                locationPermissionLauncher.launch(
                    Intent(requireActivity(), VgPermissionActivity::class.java).apply {
                        putExtra(
                            "PERMISSION_TYPE",
                            3,
                        )
                    },
                )
            }
        }
    }

    fun checkLocationEnabled() {
        val locationManager = requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked. Network-based location alone does not let the chain
        // continue.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
           onLocationPermissionsGranted()
        } else {
            // The flag lets onResume run this GPS test again when the user returns from settings.
            gpsSettingsRequested = true
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    fun onLocationPermissionsGranted() {
        // The same final step behaves in two ways. Once setup has started, it shows the radius
        // sheet. The first time, it marks setup as started and starts or stops the location
        // service instead.
        if (geofenceSetupStarted) {
            Logger2.debug("BaseSmartSettingsFragment", "showGeofenceBottomSheet")
            showGeofenceBottomSheet()
        } else {
            geofenceSetupStarted = true
            // Launched in a coroutine because startLocationService is suspend and awaits
            // isGeofenceEnabled.
            lifecycleScope.launch {
                startLocationService()
            }
        }
    }
    // -------------------------------------------------------------------------
    // Geofence API
    // -------------------------------------------------------------------------

    /**
     * Builds a [ConfigureProductRequest] for the geofence and sends it,
     * or shows a retry dialog when there is no internet connection.
     */
    fun sendGeofenceConfiguration(radius: String, isEnable: Boolean) {
        // Requires deviceInfo to be non-null. The radius is passed on exactly as the string it was
        // given.
        configureRequest = ConfigureProductRequest(
            geofenceRadius = radius,
            userAssetsId = dashboardViewModel.deviceInfo!!.userAssetsId,
            isGeofenceOn = isEnable,
        )
        // When connected, the request goes straight to the shared view model, and the collector
        // started by restartGeofenceJob watches the resulting state.
        if (internetService.isConnected()) {
            viewModel.configureProduct(configureRequest)
        } else {
            val errorMessage = getString(R.string.network_error_no_internet)
            // The local copy fixes the request that this dialog's retry action receives, even if
            // configureRequest is reassigned later.
            val request = configureRequest
            vgDialog.configure(
                message = errorMessage,
                positiveText = getString(R.string.retry),
                negativeText = getString(R.string.cancel),
                title = getString(R.string.failed),
                drawableRes = R.drawable.img_exclamation,
            )
            // Both handlers are action objects given this fragment; the retry action also receives
            // the captured request.
            vgDialog.onPositive = RetryConfigureAction(this, request)
            vgDialog.onNegative = DismissAndNavigateAction(this)
            // Not cancelable, so the dialog can only be closed with retry or cancel.
            vgDialog.setCancelable(false)
            vgDialog.show()
        }
    }

    // -------------------------------------------------------------------------
    // Location service helpers
    // -------------------------------------------------------------------------

    /**
     * Starts or stops [LocationService] depending on [isGeofenceEnabled].
     */
    suspend fun startLocationService() {
        // The subclass decides the action. For example, isGeofenceEnabled() returning false sends
        // ACTION_STOP, while true sends ACTION_START.
        val action = if (isGeofenceEnabled()) "ACTION_START" else "ACTION_STOP"
        val intent = Intent(context, LocationService::class.java)
        intent.setAction(action)
        // Uses the nullable context, so nothing is started when the fragment has no context.
        context?.startService(intent)
    }
    companion object {
        const val NO_ACTION = 0
    }
}
