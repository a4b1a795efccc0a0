/*
 * Sets up and sends a product's configuration from values gathered on earlier screens. In onCreate
 * it builds a MyProduct from the activity-scoped AddProductViewModel and passes it, with network
 * name and secret values, into a fragment-scoped ReconfigurationViewModel. When the view is
 * created, it wires the device list, launches a permission activity and starts two UI-state
 * collectors. configureProduct builds a ConfigureProductRequest from the reconfiguration model's
 * location and address values and sends it through the shared model if the network checker reports
 * a connection. Otherwise it shows a retry dialog, which either resends the request or pops the
 * back stack.
 */
package com.lorriro.smart.view.home.myproducts.addproduct

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.addproduct.ui.ConfigurationUiStateCollector
import app.addproduct.ui.DeviceSelectionHandler
import app.addproduct.ui.HiltInjectedFragment
import app.addproduct.ui.AddProductUiStateCollector
import app.addproduct.ui.NavigateBackHandler
import app.data.MyProduct
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import handler.PermissionResultHandler
import com.lorriro.smartv2.databinding.FragmentAddProductConfigurationBinding
import app.service.NetworkChecker
import app.viewmodel.AddProductViewModel
import app.viewmodel.ReconfigurationViewModel
import app.dispatch2.MultiCallback
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddProductConfigurationFragment : HiltInjectedFragment(), View.OnClickListener {
    /**
     * Scoped to the activity, so values set by earlier fragments in the same activity are read
     * here.
     */
    val configureViewModel: AddProductViewModel by activityViewModels()
    /**
     * Scoped to this fragment, so onCreate fills its ssid, password and deviceInfo each time the
     * fragment is created.
     */
    val addProductViewModel: ReconfigurationViewModel by viewModels()

    lateinit var binding: FragmentAddProductConfigurationBinding
    @Inject
    lateinit var vgSnackbar: SnackbarDialog
    /**
     * Set in onCreate. configureProduct reads userAssetsId from it, so it must not run before
     * onCreate.
     */
    lateinit var _myProduct: MyProduct
    @Inject
    lateinit var vgDialog: MessageDialog
    /**
     * Runs in the fragment's lifecycleScope, which outlives the view. It is cancelled before each
     * relaunch so only one collector runs at a time.
     */
    private var pollingJob: Job? = null
    @Inject
    lateinit var internetService: NetworkChecker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If scannedProduct is null, the safe-call chain yields null, which is not equal to 2. The
        // else branch is then taken, and its scannedProduct!! throws. Both branches throw if
        // userAssetsId or productNumber is null.
        _myProduct = if (configureViewModel.scannedProduct?.productCategory?.categoryId == 2) {
            MyProduct(
                userAssetsId = configureViewModel.userAssetsId!!.toInt(),
                categoryId = configureViewModel.product?.id,
                batteryBrand = configureViewModel.serialImage?.title,
                serialNumber =  configureViewModel.productNumber!!,
                categoryName = configureViewModel.product?.name,
                isScanningMandatory = configureViewModel.scannedProduct?.isWifi,
                gmtOffset = configureViewModel.gmtOffset
            )
        } else {
            MyProduct(
                userAssetsId = configureViewModel.userAssetsId!!.toInt(),
                categoryId = configureViewModel.product?.id,
                deviceCode = configureViewModel.scannedProduct!!.deviceCode,
                productName= configureViewModel.scannedProduct!!.productName,
                isScanningMandatory = configureViewModel.scannedProduct?.isWifi,
                serialNumber = configureViewModel.productNumber!!,
                categoryName = configureViewModel.product?.name,
                gmtOffset = configureViewModel.gmtOffset
            )
        }
        // dealerName and dealerContact are copied into ssid and password as they stand.
        addProductViewModel.ssid = configureViewModel.dealerName
        addProductViewModel.password = configureViewModel.dealerContact
        addProductViewModel.deviceInfo = _myProduct
    }

    /**
     * Registered in a property initializer, so it is set up before the fragment is created. That
     * ordering is what registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        PermissionResultHandler(
            this@AddProductConfigurationFragment,
            10
        )
    )
    /**
     * Each result builds a new MultiCallback and forwards the ActivityResult to it.
     */
    val scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        MultiCallback(
            this@AddProductConfigurationFragment,
            13
        ).onActivityResult(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_product_configuration, container, false)
        binding = FragmentAddProductConfigurationBinding.bind(view)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        pollingJob?.cancel()
    }

    /**
     * Dialogs are dismissed before super so they do not stay on screen while the fragment is
     * stopped.
     */
    override fun onStop() {
        progressDialog.dismiss()
        vgDialog.dismiss()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The selection handler is set before the adapter is attached to the list.
        addProductViewModel.bleDeviceAdapter.onOptionSelected = DeviceSelectionHandler(this)
        with(binding) {
            rvDevices.adapter = addProductViewModel.bleDeviceAdapter
            rvDevices.layoutManager = LinearLayoutManager(requireContext())
            // onViewCreated runs again when the view is recreated, so the permission activity is
            // launched again each time.
            val intent = Intent(requireActivity(), VgPermissionActivity::class.java).apply {
                putExtra("PERMISSION_TYPE", 3)
            }
            permissionLauncher.launch(intent)
            // This collector is tied to the view lifecycle and stops with the view. The polling
            // job below is cancelled only manually or when the fragment is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                ConfigurationUiStateCollector(this@AddProductConfigurationFragment).collect()
            }

            pollingJob?.cancel()
            pollingJob = lifecycleScope.launch {
                AddProductUiStateCollector(this@AddProductConfigurationFragment).collect()
            }
        }
    }

    override fun onClick(view: View) {}

    fun configureProduct() {
        // The shared model is reset even when the device is offline and nothing is sent.
        configureViewModel.setIdle()
        val request = ConfigureProductRequest(
            isConfigured = true,
            latitude = addProductViewModel.latitude,
            longitude = addProductViewModel.longitude,
            macId = addProductViewModel.ipAddress,
            userAssetsId = _myProduct.userAssetsId,
            ssidName = configureViewModel.dealerName
        )
        // When offline, the built request is handed to the retry dialog, so a retry resends these
        // exact values without calling setIdle again.
        if (internetService.isConnected()) {
            configureViewModel.configureProduct(request)
        } else {
            showRetryDialog(getString(R.string.network_error_no_internet), request)
        }
    }

    fun showConfigurationError(message: String) {
        vgSnackbar.showMessage(getString(R.string.failed), message, R.drawable.ic_alert_round)
        // Retrying from the snackbar navigates back rather than sending again.
        vgSnackbar.onRetry = NavigateBackHandler(this)
    }

    // Without a request the whole configuration is rebuilt on retry
    fun showRetryDialog(message: String, request: ConfigureProductRequest?) {
        vgDialog.configure(
            getString(R.string.failed),
            message,
            getString(R.string.retry),
            getString(R.string.cancel),
            R.drawable.img_exclamation
        )
        // The dialog is dismissed first. If the device is still offline, it is shown again with
        // the same handlers, so the user can retry repeatedly. A null request goes through
        // configureProduct, which calls setIdle and reads fresh location values.
        vgDialog.onPositive = {
            vgDialog.dismiss()
            if (internetService.isConnected()) {
                if (request != null) {
                    configureViewModel.configureProduct(request)
                } else {
                    configureProduct()
                }
            } else {
                vgDialog.show()
            }
        }
        // Cancel also closes the progress dialog before leaving this screen.
        vgDialog.onNegative = {
            progressDialog.dismiss()
            vgDialog.dismiss()
            findNavController().popBackStack()
        }
        // Back press and touches outside do not close the dialog, so only one of its buttons
        // decides what happens next.
        vgDialog.setCancelable(false)
        vgDialog.show()
    }

}
