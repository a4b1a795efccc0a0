/*
 * Runs the screen that configures a product over the product's own Wi-Fi network, using its IP
 * address and port from ProductWifiDefault. onCreate reads the MyProduct argument, may swap in the
 * network name and password held by the activity-wide AddProductViewModel, and registers two
 * activity-result launchers. onCreateView checks the layout and builds the binding. onViewCreated
 * starts a CollectStateJob and sets a first ConfigurationState from the Wi-Fi state. After that
 * the fragment mostly pushes states into WifiDirectConfigurationViewModel, and its dialogs and
 * snackbar turn user choices into more states, a retry, or closing the activity.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.addproduct.ui.HiltAddProductVeranoConfigurationFragment
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import app.communication.CommunicationArgs
import dagger.hilt.android.AndroidEntryPoint
import app.data.MyProduct
import app.databinding.AddProductVeranoConfigurationBinding
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.model.ProductWifiDefault
import repository.local.DataStoreRepository
import app.service.NetworkChecker
import app.state.ConfigurationState
import app.viewmodel.AddProductViewModel
import app.viewmodel.WifiDirectConfigurationViewModel
import app.viewmodel.WifiDirectCommunicationStateCollector
import app.addproduct.ui.CollectStateJob
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class AddProductVeranoConfigurationFragment : HiltAddProductVeranoConfigurationFragment(), View.OnClickListener {

    companion object {

        /**
         * Picks the status text from configStep. Step 1 fills a format string with the product
         * SSID, the configure label, the category name and the password; step 2 uses a fixed
         * string.
         */
        fun tvWifiStatus(fragment: AddProductVeranoConfigurationFragment): String = when (fragment.configStep) {
            ConfigurationSteps.CONFIG_STEP_1 -> fragment.getString(R.string.connected_to_another_network,
                fragment.productWifiDefault.ssid, fragment.getString(R.string.configure), fragment.productWifiDefault.categoryName, fragment.productWifiDefault.password)

            ConfigurationSteps.CONFIG_STEP_2 -> fragment.getString(R.string.disconnect_from_product_wifi)
        }


        /**
         * Sets SocketConnecting before opening the permission screen; the launcher registered in
         * onCreate then sets the next state from the result.
         */
        fun initPermission(fragment: AddProductVeranoConfigurationFragment) {
            fragment.viewModel.updateState(ConfigurationState.SocketConnecting)

            val intent = Intent(fragment.requireActivity(), VgPermissionActivity::class.java)
            intent.putExtra("PERMISSION_TYPE", 3)

            fragment.permissionResultLauncher.launch(intent)
        }
    }

    // Steps of the Wi-Fi direct configuration flow
    enum class ConfigurationSteps { CONFIG_STEP_1, CONFIG_STEP_2 }

    /**
     * Scoped to this fragment, so its state and communication helper last only as long as the
     * fragment.
     */
    val viewModel: WifiDirectConfigurationViewModel by viewModels()
    /**
     * Scoped to the host activity, so the dealerName and dealerContact read in onCreate are
     * whatever earlier screens in that activity stored.
     */
    private val addProductViewModel: AddProductViewModel by activityViewModels()

    @Inject
    lateinit var dataStoreRepository: DataStoreRepository

    @Inject
    lateinit var internetService: NetworkChecker

    /**
     * True only when the arguments hold "reconfigure" set to true; a missing key gives false.
     */
    var reconfigure = false

    /**
     * Chooses what the configure button does in onClick and which text tvWifiStatus returns;
     * starts at step 1.
     */
    var configStep: ConfigurationSteps = ConfigurationSteps.CONFIG_STEP_1

    /**
     * Both launchers are created in onCreate and must not be launched before it runs.
     */
    private lateinit var permissionResultLauncher: ActivityResultLauncher<Intent>
    lateinit var wifiSettingsLauncher: ActivityResultLauncher<Intent>

    @Inject
    lateinit var vgLoadingDialog: MessageDialog

    /**
     * Used for both the connect and the retry dialogs, so each configure call replaces the texts
     * and callbacks the other one set.
     */
    @Inject
    lateinit var vgDialog: MessageDialog

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: AddProductVeranoConfigurationBinding
    /**
     * Assigned in onViewCreated, which checkConnectedWifi relies on.
     */
    lateinit var wifiManager: WifiManager

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var productWifiDefault: ProductWifiDefault

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From Android 13 the typed getSerializable overload is used; older versions need the
        // untyped call and a cast.
        val myProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arguments?.getSerializable(
            "selected_product", MyProduct::class.java
        ) else arguments?.getSerializable("selected_product") as MyProduct?

        if (myProduct == null) {
            // The screen cannot work without a product, so a missing argument stops creation here.
            throw Exception("Not passed MyProduct to ConfigurationFragment")
        } else {
            // The network the user gave (the SSID picker's, or the details form's) is the one the heater takes
            viewModel.myProduct = addProductViewModel.dealerName?.let { myProduct.copy(ssidName = it, ssidPassword = addProductViewModel.dealerContact) } ?: myProduct
            // The socket collector and showNoInternetState read their error texts from these.
            viewModel.resources = resources
        }

        reconfigure = arguments?.containsKey("reconfigure") == true && arguments?.getBoolean(
            "reconfigure",
            false
        ) == true

        // The launchers are registered in onCreate because AndroidX rejects registration once the
        // fragment has started. RESULT_OK leads to SocketReconnecting; any other result leads to
        // ConfigurationLoading.
        this.permissionResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) viewModel.updateState(ConfigurationState.SocketReconnecting)
            else viewModel.updateState(ConfigurationState.ConfigurationLoading)
        }

        this.wifiSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            // Below Android 10 returning from Wi-Fi settings changes no state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                checkConnectedWifi()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_product_verano_configuration, container, false)

        // Every view of the layout must be present; otherwise the first missing id is reported
        var missingId = R.id.bt_configure
        // Each lookup first records its id in missingId, so if a view is missing, return@run jumps
        // to the throw with that id. For example, a missing cl_dynamic leaves missingId as
        // R.id.cl_dynamic. Only four views go into the binding; the others are only checked.
        run {
            val btConfigure = ViewBindings.findChildViewById(view, R.id.bt_configure) as Button? ?: return@run
            missingId = R.id.cl_dynamic
            val clDynamic = ViewBindings.findChildViewById(view, R.id.cl_dynamic) as ConstraintLayout? ?: return@run
            missingId = R.id.cv_steps
            ViewBindings.findChildViewById(view, R.id.cv_steps) as ConstraintLayout? ?: return@run
            missingId = R.id.iv_add_details
            ViewBindings.findChildViewById(view, R.id.iv_add_details) as ImageView? ?: return@run
            missingId = R.id.iv_icon
            ViewBindings.findChildViewById(view, R.id.iv_icon) as AppCompatImageView? ?: return@run
            missingId = R.id.iv_line
            ViewBindings.findChildViewById(view, R.id.iv_line) as ImageView? ?: return@run
            missingId = R.id.iv_product
            ViewBindings.findChildViewById(view, R.id.iv_product) as ImageView? ?: return@run
            missingId = R.id.iv_product_configure
            ViewBindings.findChildViewById(view, R.id.iv_product_configure) as ImageView? ?: return@run
            missingId = R.id.iv_scan
            ViewBindings.findChildViewById(view, R.id.iv_scan) as ImageView? ?: return@run
            missingId = R.id.tv_add_details
            ViewBindings.findChildViewById(view, R.id.tv_add_details) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_description
            val tvDescription =
                ViewBindings.findChildViewById(view, R.id.tv_description) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_product
            ViewBindings.findChildViewById(view, R.id.tv_product) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_product_configure
            ViewBindings.findChildViewById(view, R.id.tv_product_configure) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_scan
            ViewBindings.findChildViewById(view, R.id.tv_scan) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_step_2
            ViewBindings.findChildViewById(view, R.id.tv_step_2) as AppCompatTextView? ?: return@run
            missingId = R.id.tv_title
            ViewBindings.findChildViewById(view, R.id.tv_title) as AppCompatTextView? ?: return@run

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            val root = view as ConstraintLayout
            binding = AddProductVeranoConfigurationBinding(root, btConfigure, clDynamic, tvDescription)
            return root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the permission and Wi-Fi settings
        // screens, before the launcher callbacks set their states.
        viewModel.disconnectCommunication()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btConfigure.text = getString(R.string.config_product)
        binding.tvDescription.text =
            getString(R.string.config_wifi_direct_description, getString(R.string.config_product))

        // The dynamic section is shown only when the host is AddProductActivity; otherwise it
        // keeps its layout visibility.
        if (requireActivity() is AddProductActivity) {
            binding.clDynamic.visibility = View.VISIBLE
        }

        // The connection states (SocketClosed, SocketConnected) are CollectStateJob's: it shows their dialogs
        viewLifecycleOwner.lifecycleScope.launch { CollectStateJob(this@AddProductVeranoConfigurationFragment).invokeSuspend() }

        wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE)
                as WifiManager

        binding.btConfigure.setOnClickListener(this)

        // Before Android 10 the app can turn Wi-Fi on itself and then wait in
        // ConfigurationLoading. From Android 10 it cannot, so it sets ConfigurationReset instead.
        // If Wi-Fi is already on, it sets SocketReconnecting.
        if (!wifiManager.isWifiEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION") wifiManager.setWifiEnabled(true)

                viewModel.updateState(ConfigurationState.ConfigurationLoading)
            } else viewModel.updateState(ConfigurationState.ConfigurationReset)
        } else viewModel.updateState(ConfigurationState.SocketReconnecting)
    }

    override fun onClick(view: View) {
        when (view) {
            binding.btConfigure -> {
                when (configStep) {
                    ConfigurationSteps.CONFIG_STEP_1 -> {
                        startConfigurationViaWifiDirect(
                            context = requireContext(),
                            myProduct = viewModel.myProduct,
                            ipAddress = productWifiDefault.ipAddress,
                            port = productWifiDefault.port,
                            totalKb = 2556
                        )
                    }

                    // Step 2 checks the joined network only when internet is reported; otherwise
                    // the snackbar's retry does nothing because isWarning is false.
                    ConfigurationSteps.CONFIG_STEP_2 -> {
                        if (internetService.isConnected()) checkConnectedWifi()
                        else showSnackbar(getString(R.string.network_error_no_internet), false)
                    }
                }
            }
        }
    }

    /**
     * The arguments and the ConfigurationStarted state are set before connect, so the collector
     * and the view model already have them when the helper starts. The collector runs in
     * viewModelScope, so it keeps running after the view is gone and ends when the view model is
     * cleared.
     */
    private fun startConfigurationViaWifiDirect(
        context: Context, myProduct: MyProduct, ipAddress: String?,
        port: String?, totalKb: Int
    ) {
        val configHelper1 = CommunicationArgs(context, myProduct, null, ipAddress = ipAddress, port = port)

        with(viewModel) {
            communicationArgs = configHelper1
            updateState(ConfigurationState.ConfigurationStarted)

            val helper = WifiDirectCommunicationHelper(
                configHelper1
            )
            communicationHelper = helper
            helper.connect()
            viewModelScope.launch { WifiDirectCommunicationStateCollector(viewModel).collect() }
        }
    }

    /**
     * Below Android 12 the info comes from WifiManager. From Android 12 it is first read from the
     * active network's transport info and then set again from WifiManager.
     */
    fun checkConnectedWifi() {
        var wifiInfo: WifiInfo? = null

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            @Suppress("DEPRECATION") wifiInfo = wifiManager.connectionInfo
        } else {
            val connectivityManager = requireContext().applicationContext.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)

            if (capabilities != null) {
                wifiInfo = capabilities.transportInfo as WifiInfo?
            }

            @Suppress("DEPRECATION") wifiInfo = wifiManager.connectionInfo
        }

        // With no Wi-Fi info, no state is set and the current one stays.
        if (wifiInfo != null) {
            // The SSID comes back in quotes, so they are removed before comparing; for example
            // "MyNet" in quotes becomes MyNet.
            val cleanConnectedWifiSSID = wifiInfo.ssid.replace("\"", "")

            if (cleanConnectedWifiSSID.contentEquals(productWifiDefault.ssid)) {
                viewModel.updateState(ConfigurationState.SocketConnected)
            } else {
                viewModel.updateState(ConfigurationState.SocketClosed)
            }
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Cancel closes the activity only when
     * isProductNetwork is true; Connect sets ConfigurationReset.
     */
    fun showConnectDialog(title: String, message: String, isProductNetwork: Boolean) {
        vgDialog.configure(
            title = title,
            message = message,
            positiveText = getString(R.string.connect),
            negativeText = getString(R.string.cancel),
            drawableRes = R.drawable.img_exclamation
        )
        vgDialog.setCancelable(false)
        vgDialog.onNegative = {
            vgDialog.dismiss()
            if (isProductNetwork) requireActivity().finish()
        }
        vgDialog.onPositive = {
            vgDialog.dismiss()
            viewModel.updateState(ConfigurationState.ConfigurationReset)
        }
        vgDialog.show()
    }

    fun showSnackbar(message: String, isWarning: Boolean) {
        vgSnackbar.showMessage(message = message, iconRes = R.drawable.ic_alert_round)
        // The retry action closes the activity only when isWarning is true. Otherwise it
        // does nothing.
        vgSnackbar.onRetry = {
            if (isWarning) requireActivity().finish()
        }
    }

    /**
     * Connected plus a request sends that same request again. Connected with a null request goes
     * back through initPermission. Without internet the same dialog is shown again with its
     * callbacks unchanged. Cancel closes progressDialog, this dialog and the activity.
     */
    fun showRetryDialog(message: String, request: ConfigureProductRequest?) {
        vgDialog.configure(
            title = getString(R.string.failed),
            message = message,
            positiveText = getString(R.string.retry),
            negativeText = getString(R.string.cancel),
            drawableRes = R.drawable.img_exclamation
        )
        vgDialog.onPositive = {
            vgDialog.dismiss()

            if (internetService.isConnected()) {
                if (request != null) {
                    viewModel.configureProduct(request)
                } else {
                    initPermission(this)
                }
            } else {
                vgDialog.show()
            }
        }
        vgDialog.onNegative = {
            progressDialog.dismiss()
            vgDialog.dismiss()
            requireActivity().finish()
        }
        vgDialog.setCancelable(false)
        vgDialog.show()
    }

}
