/*
 * Runs a product's Wi-Fi setup screen in one of two modes, CF1 or CF2, for a product passed in the
 * fragment arguments. When the view is created it opens the permission screen. Each
 * activity-result launcher then leads to a Wi-Fi check, a device search or a product-network
 * check, and each of these reports by setting a ConnectionState on configViewModel, which the
 * coroutines started in onViewCreated collect. The Configure button acts on flowState. In INITIAL,
 * the validated SSID and password feed either smart config over the phone's current network (CF1)
 * or a direct connection once the phone is on the product's own network (CF2). Dialogs and the
 * snackbar offer a retry, the system Wi-Fi settings, or leaving the flow by popping the back stack
 * or finishing the activity.
 */
package com.lorriro.smart.view.configuration

import app.viewmodel.FetchCoordinatesCoroutine

import app.viewmodel.initiateSmartConfig

import app.viewmodel.collectCommunicationStateFlow

import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout

import app.data.MyProduct
import app.model.BottomSheetSelectionItem
import app.model.ProductWifiDefault
import app.product.ui.collectState
import app.product.ui.irisCollectStateCoroutine
import app.product.ui.IrisConfigurationFragmentBase
import app.product.ui.IrisWifiUpdateLambda
import app.product.ui.IrisPasswordTextWatcher
import app.product.ui.IrisSsidTextWatcher
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import app.databinding.FragmentIrisConfigurationBinding
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import app.wifi.coroutines.SsidPickerBottomSheet
import app.viewmodel.IrisConfigurationViewModel
import app.viewmodel.ProfileFormViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.local.DataStoreRepository
import app.ui.adapter.ClickDispatchListener2
import app.settings.ui.SelectionBottomSheet
import app.alert.ConnectionState
import app.communication.CommunicationArgs
import app.service.NetworkChecker
import javax.inject.Inject

/**
 * Handles its own clicks, so onClick receives both the Configure button and the security-mode
 * field and tells them apart by view identity.
 */
class IrisConfigurationFragment : IrisConfigurationFragmentBase(), View.OnClickListener {
    lateinit var binding: FragmentIrisConfigurationBinding
    /**
     * Scoped to this fragment and holds the per-run data: product, mode, token, deviceId, security
     * mode and the communication helper.
     */
    val configViewModel: IrisConfigurationViewModel by viewModels()
    /**
     * Scoped to the activity so the shared selection bottom sheet can read the title and items set
     * in onClick.
     */
    private val wifiSecurityViewModel: ProfileFormViewModel by activityViewModels()
    /**
     * Lateinit: getStatusMessage, the CF2 network checks and startDirectConfig all read it, so it
     * must be assigned before any of them runs.
     */
    lateinit var productWifiDefault: ProductWifiDefault
    /**
     * Queried anew from WifiManager on each read, so it reflects the network at that moment;
     * wifiManager is only assigned in onViewCreated, and reading this earlier throws.
     */
    val currentWifiInfo: WifiInfo? get() = wifiManager.connectionInfo
    var isReconfiguration = false
    /**
     * Chooses both the status text and what the Configure button does.
     */
    var flowState = ConfigurationFlowState.INITIAL
    var lastErrorMessage: String? = null
    @Inject
    lateinit var vgAlertDialog: MessageDialog
    @Inject
    lateinit var vgDialog: MessageDialog
    private lateinit var wifiSecureOptionList: ArrayList<BottomSheetSelectionItem>
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    private lateinit var wifiManager: WifiManager
    @Inject
    lateinit var internetService: NetworkChecker
    @Inject
    lateinit var ssidPickerBottomSheetFragment: SsidPickerBottomSheet
    @Inject
    lateinit var dataStoreRepository: DataStoreRepository
    lateinit var configMode:String
    @Inject
    lateinit var bottomSheetFragment: SelectionBottomSheet

    private lateinit var initialLocationLauncher: ActivityResultLauncher<Intent>
    private lateinit var configLocationLauncher: ActivityResultLauncher<Intent>
    lateinit var wifiSettingsLauncher: ActivityResultLauncher<Intent>

    /**
     * The when needs no else because it covers both ConfigurationFlowState values; adding a value
     * to the enum makes this expression fail to compile until it is handled.
     */
    fun getStatusMessage() = when (flowState) {
        ConfigurationFlowState.INITIAL -> {
            val ssid = productWifiDefault.ssid
            val verb = if (isReconfiguration) getString(R.string.reconfigure)
            else
                getString(R.string.configure)
            // The format arguments go in this order: product SSID, the configure/reconfigure verb,
            // category name and product Wi-Fi password.
            getString(
                R.string.connected_to_another_network,
                ssid,
                verb,
                productWifiDefault.categoryName,
                productWifiDefault.password
            )
        }

        ConfigurationFlowState.CHECK_PRODUCT_WIFI -> getString(R.string.disconnect_from_product_wifi)
    }

    fun startDirectConfig() {
        val arguments = CommunicationArgs(
            context = requireContext(),
            myProduct = configViewModel.myProduct,
            ipAddress = productWifiDefault.ipAddress,
            port = productWifiDefault.port
        )
        // The Connecting state is set before the helper exists, so collectors show progress while
        // connect() runs.
        with(configViewModel) {
            setState(ConnectionState.ConnectingState)
            val helper = WifiDirectCommunicationHelper(arguments)
            // Kept on the view model so that disconnectHelper, called from onResume, reaches the
            // same helper instance.
            communicationHelper = helper
            helper.connect()
            // Runs in viewModelScope rather than the view's scope, so collection keeps going when
            // the view is destroyed, for example while system settings are open.
            viewModelScope.launch {
                collectCommunicationStateFlow()
            }
        }

    }


    fun showConnectDialog(title: String, message: String, exitOnConfirm: Boolean) {
        vgDialog.configure(
            title = title,
            message = message,
            positiveText = getString(R.string.connect),
            negativeText = getString(R.string.cancel), R.drawable.img_exclamation
        )
        vgDialog.setCancelable(false)
        // Cancel only leaves the whole flow when exitOnConfirm is true; otherwise the user simply
        // stays on this screen.
        vgDialog.onNegative = {
            vgDialog.dismiss()
            if (exitOnConfirm) {
                exitFlow()
            }
        }
        // Opens system Wi-Fi settings through the launcher, so connectToProductWifi runs again on
        // return and checks which network the phone joined.
        vgDialog.onPositive = {
            vgDialog.dismiss()
            wifiSettingsLauncher.launch(Intent(Settings.ACTION_WIFI_SETTINGS))
        }
        vgDialog.show()
    }

    fun showSnackbarError(
        message: String,
        exitOnRetry: Boolean,
    ) {
        vgSnackbar.showMessage(
            message = message,
            iconRes = R.drawable.ic_alert_round
        )
        // With exitOnRetry false the retry callback does nothing, so the snackbar only informs the
        // user.
        vgSnackbar.onRetry = { if (exitOnRetry) exitFlow() }
    }

    fun showRetryDialog(
        message: String,
        productToConfigure: ConfigureProductRequest?,
    ) {
        vgDialog.configure(
            title = getString(R.string.failed),
            message = message,
            positiveText = getString(R.string.retry),
            negativeText = getString(R.string.cancel), R.drawable.img_exclamation
        )
        // Retry needs internet: with a pending request it resends that request, and without one it
        // restarts from the permission screen, which leads into the device search. Offline, the
        // same dialog is simply shown again.
        vgDialog.onPositive = {
            vgDialog.dismiss()
            if (internetService.isConnected()) {
                if (productToConfigure != null) {
                    configViewModel.configureProduct(productToConfigure)
                } else {
                    requestLocationPermission()
                }
            } else {
                vgDialog.show()
            }
        }
        // Also closes the base class's progress dialog, then pops two back-stack entries to leave
        // the screen.
        vgDialog.onNegative = {
            progressDialog.dismiss()
            vgDialog.dismiss()
            repeat(2) {
                findNavController().popBackStack()
            }
        }
        vgDialog.setCancelable(false)
        vgDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launchers must be registered before the fragment is started, hence onCreate. Whatever
        // the permission screen returns, the first one checks the phone's Wi-Fi (CF1 takes its
        // network, CF2 the heater's), the second one starts the device search.
        initialLocationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            enableWifiThenConnect()
        }
        configLocationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            startDeviceSearch()
        }
        // Every return from system Wi-Fi settings re-runs the product-network check, whatever
        // result the settings screen gives.
        wifiSettingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            connectToProductWifi()
        }

        // From API 33 the typed getSerializable overload is used; older versions use the untyped
        // call plus a cast.
        val myProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("selected_product", MyProduct::class.java)
        } else {
            arguments?.getSerializable("selected_product") as MyProduct?
        }

        // A product is required; without one the fragment fails in onCreate instead of leaving
        // myProduct unset.
        if (myProduct == null) {
            throw Exception("Not passed MyProduct to ConfigurationFragment")
        }
        configViewModel.myProduct = myProduct
        // The channel's failures are reported in words read from these, as on the Verano configuration screen.
        configViewModel.resources = resources
        // Defaults to false when the key is absent; the trailing elvis covers the nullable result
        // of the safe call on arguments.
        isReconfiguration = if (arguments?.containsKey("reconfigure") == true) {
            arguments?.getBoolean("reconfigure", false)
        } else {
            false
        } ?: false
        // A missing key gives "", which matches neither "CF1" nor "CF2", so Configure then
        // validates the input and does nothing more.
        configMode = arguments?.getString("iris_config_mode", "").toString()
        configViewModel.configMode = configMode

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentIrisConfigurationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the permission screen or Wi-Fi settings,
        // so no helper from an earlier attempt stays connected.
        configViewModel.disconnectHelper()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Init variables
        val securityModeStringArray = resources.getStringArray(R.array.wifi_secure_options)
        wifiSecureOptionList = arrayListOf<BottomSheetSelectionItem>()
        // Builds one item per array entry, with ids 0, 1, 2… equal to the array index, and
        // pre-checks only the first. The array must not be empty, because the default at index 0
        // is read next.
        securityModeStringArray.forEachIndexed { index, item ->
            wifiSecureOptionList.add(
                BottomSheetSelectionItem(
                    id = index,
                    title = item
                )
            )
            if (index == 0) {
                wifiSecureOptionList[index].checked = true
            }
        }
        binding.btConfigure.text = getString(R.string.config_product)
        binding.wifiLayout.saveButton.visibility = View.GONE
        configViewModel.securityMode = wifiSecureOptionList[0]
        (binding.wifiLayout.securityModeField as TextView).setText(configViewModel.securityMode?.title)
        // The extra section is shown only when hosted by AddProductActivity; in other hosts it
        // keeps its layout visibility.
        if (requireActivity() is AddProductActivity) {
            binding.clDynamic.visibility = View.VISIBLE
        }
        // Both collectors use the view lifecycle scope, so they stop when the view is destroyed
        // and restart with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            irisCollectStateCoroutine(this@IrisConfigurationFragment)

        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectState(this@IrisConfigurationFragment)
        }

        // Assigned before the permission launch below, so the launcher callbacks can read Wi-Fi
        // state safely.
        wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        binding.btConfigure.setOnClickListener(this)
        binding.wifiLayout.securityModeField.setOnClickListener(this)
        // Only CF2 gets the SSID end-icon action.
        if (configMode == "CF2") {
            (binding.wifiLayout.ssidLayout as TextInputLayout).setEndIconOnClickListener(ClickDispatchListener2(this, 7))
        }
        binding.wifiLayout.ssidField.addTextChangedListener(IrisSsidTextWatcher(this))
        binding.wifiLayout.passwordField.addTextChangedListener(IrisPasswordTextWatcher(this))
        // Request location permission
        val permissionIntent = Intent(requireActivity(), VgPermissionActivity::class.java)
        permissionIntent.putExtra("PERMISSION_TYPE", 3)
        // Opened every time the view is created, so returning to this screen repeats the
        // permission step before any Wi-Fi check.
        initialLocationLauncher.launch(permissionIntent)
    }

    fun requestLocationPermission() {
        // Sets Disconnected first so collectors clear the previous attempt before the permission
        // screen opens; its result then starts startDeviceSearch.
        configViewModel.setState(ConnectionState.DisconnectedState)
        val permissionIntent = Intent(requireActivity(), VgPermissionActivity::class.java)
        permissionIntent.putExtra("PERMISSION_TYPE", 3)
        configLocationLauncher.launch(permissionIntent)
    }

    private fun exitFlow() {
        when {
            // Inside HomeActivity the flow spans four back-stack entries, so four pops return to
            // where it began; any other host is finished as a whole.
            requireActivity() is HomeActivity -> {
                repeat(4) {
                    findNavController().popBackStack()
                }
            }

            else -> {
                requireActivity().finish()
            }
        }

    }

    override fun onClick(view: View) {
        with(binding) {
            when {
                (view == btConfigure) -> {
                    when (flowState) {
                        ConfigurationFlowState.CHECK_PRODUCT_WIFI -> {
                            // Checking the product network needs internet; when offline the
                            // snackbar only informs and keeps the user here.
                            if (internetService.isConnected()) {
                                connectToProductWifi()
                            } else {
                                showSnackbarError(getString(R.string.network_error_no_internet), false)
                            }
                        }

                        ConfigurationFlowState.INITIAL -> {
                            val ssid =
                                binding.wifiLayout.ssidField.text.toString().trim()
                            val password =
                                binding.wifiLayout.passwordField.text.toString().trim()
                            // Both checks must pass; because && short-circuits, the password is
                            // validated only when the SSID passes.
                            if (configViewModel.validateSsid(ssid, true)
                                && configViewModel.validatePassword(password, true)
                            ) {
                                if (configMode == "CF1") {
                                    val wifiInfo = currentWifiInfo
                                    if (wifiInfo != null) {
                                        // Android returns the SSID wrapped in double quotes, so
                                        // they are stripped before it is sent.
                                        val currentSSID =
                                            wifiInfo.ssid.replace("\"", "")
                                        val currentBSSID =
                                            wifiInfo.bssid
                                        // Sends the field text as typed, so leading or trailing
                                        // spaces that the trimmed check above ignored are kept.
                                        val productPassword = binding.wifiLayout.passwordField.text.toString()
                                        // A null BSSID means the phone is not on a network; both
                                        // that and Wi-Fi being off give Paused instead of starting
                                        // smart config.
                                        if (wifiManager.isWifiEnabled && currentBSSID != null) {
                                            progressDialog.updateTitle("")
                                            val viewModel = configViewModel
                                            // The context is captured on the main thread before
                                            // switching to IO, because requireContext throws once
                                            // the fragment is detached.
                                            val context = requireContext()
                                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                                viewModel.initiateSmartConfig(
                                                    currentSSID,
                                                    currentBSSID,
                                                    productPassword,
                                                    context
                                                )
                                            }
                                        } else {
                                            configViewModel.setState(ConnectionState.PausedState)
                                        }
                                    }
                                } else if (configMode == "CF2") {
                                    var isProductWifi = false
                                    val wifiInfo = currentWifiInfo
                                    if (wifiInfo != null) {
                                        // Case-sensitive substring test: a current network
                                        // "Product_1234" matches a product SSID "Product", while
                                        // "product_1234" does not.
                                        isProductWifi =
                                            wifiInfo.ssid.replace(
                                                "\"",
                                                ""
                                            ).contains(productWifiDefault.ssid.toString(), false)
                                    }
                                    if (isProductWifi) {
                                        // In CF2 the two input fields carry the token and the
                                        // device id instead of network credentials.
                                        configViewModel.token = ssid
                                        configViewModel.deviceId = password
                                        startDirectConfig()
                                    } else {
                                        // Not on the product network yet, so the Wi-Fi check runs
                                        // instead, and its state tells collectors what to do next.
                                        enableWifiThenConnect()
                                    }
                                }

                            }
                        }
                    }
                }

                (view == binding.wifiLayout.securityModeField) -> {
                    wifiSecurityViewModel.filterText = getString(R.string.wifi_security_mode)
                    wifiSecurityViewModel.items = wifiSecureOptionList
                    // The sheet is one injected instance, so this callback replaces any earlier
                    // one and always writes to the current binding.
                    bottomSheetFragment.onItemSelected = { item ->
                        (binding.wifiLayout.securityModeField as TextView).setText(item.title)
                        // Stores the mode the configure request sends and shows/clears the password field.
                        IrisWifiUpdateLambda(this@IrisConfigurationFragment)(item)
                    }
                    bottomSheetFragment.show(this@IrisConfigurationFragment.parentFragmentManager, null)
                }
            }
        }
    }

    /**
     * Android 10 (Q) and later do not let apps switch Wi-Fi on, so Paused is set to let the user
     * act. Earlier versions turn it on directly and report Completed right away.
     */
    @SuppressLint("MissingPermission")
    fun enableWifiThenConnect() {
        when {
            !wifiManager.isWifiEnabled -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    configViewModel.setState(ConnectionState.PausedState)
                } else {
                    wifiManager.isWifiEnabled = true
                    configViewModel.setState(ConnectionState.CompletedState)
                }
            }

            else -> configViewModel.setState(ConnectionState.CompletedState)
        }
    }

    fun connectToProductWifi() {
        // If WifiManager reports no connection info, no state is set and the screen stays as it
        // is.
        currentWifiInfo?.let { wifiInfo ->
            wifiInfo.ssid.replace("\"", "").run {
                when {
                    // Uses the same case-sensitive substring match as the CF2 branch of onClick:
                    // Success when the phone is on the product network, Searching otherwise.
                    contains(productWifiDefault.ssid.toString(), false) -> {
                        configViewModel.setState(ConnectionState.SuccessState)
                    }

                    else -> {
                        configViewModel.setState(ConnectionState.SearchingState)
                    }
                }
            }
        }
    }

    fun startDeviceSearch() {
        with(configViewModel) {
            // Stopped is set before the search begins; FetchCoordinatesCoroutine then runs on the
            // IO dispatcher in viewModelScope with the view model as its argument.
            setState(ConnectionState.StoppedState)
            viewModelScope.launch(Dispatchers.IO) {
                FetchCoordinatesCoroutine(this@with).execute()
            }
        }
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
