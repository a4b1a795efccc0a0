/*
 * An activity takes the user through the Wi-Fi checks needed for a product connection, driven by
 * an integer "network_type" extra that must be 0 or 1. onCreate reads the extras and stops early
 * on any other type. Otherwise it shows progress, registers two settings launchers and starts
 * WifiStateCollector in lifecycleScope. It then pushes an initial LocationState into the shared
 * StateHolderViewModel. For type 0 that state depends on whether Wi-Fi is on and on the SDK level;
 * type 1 goes straight to the connectivity check. networkMessage, showSnackbar and
 * showConnectDialog build the UI the other states use. The dialog's buttons either move the state
 * on or finish the activity.
 */
package com.lorriro.smart.view.direct

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.data.MyProduct
import com.lorriro.smartv2.R
import com.lorriro.smartv2.databinding.ActivityVgWifiStateBinding
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.MessageDialog
import app.dialog.SnackbarDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.logging.Logger2
import app.model.ProductWifiDefault
import app.service.NetworkChecker
import app.state.LocationState
import app.viewmodel.StateHolderViewModel
import wifistate.BaseWifiStateActivity
import app.wifi.state.FinishActivityAction
import app.wifi.state.WifiStateCollector

@AndroidEntryPoint
class VgWifiStateActivity : BaseWifiStateActivity() {
    override fun inflateRootLayout(): ConstraintLayout = ActivityVgWifiStateBinding.inflate(layoutInflater).root

    lateinit var wifiSettingsLauncher: ActivityResultLauncher<Intent>
    lateinit var wifiEnableLauncher: ActivityResultLauncher<Intent>
    lateinit var wifiManager: WifiManager
    lateinit var myProduct: MyProduct

    @Inject
    lateinit var productWifiDefault: ProductWifiDefault

    @Inject
    lateinit var vgDialog: MessageDialog

    @Inject
    lateinit var vgSnackbar: SnackbarDialog

    @Inject
    lateinit var mNetworkUtils: NetworkChecker
    val viewModel: StateHolderViewModel by viewModels()
    /**
     * -1 marks a missing extra. onCreate proceeds only for 0 or 1.
     */
    var networkType = -1

    /**
     * Builds the message for the current network type.
     */
    fun networkMessage(): String = when (networkType) {
        // Type 0 fills the category name, SSID and password from the injected productWifiDefault
        // defaults.
        0 -> with(productWifiDefault) {
            getString(R.string.product_connected_to_another_network, categoryName, ssid, password)
        }

        1 -> with(productWifiDefault) {
            getString(R.string.disconnect_phone_from_product_wifi, categoryName)
        }

        else -> ""
    }

    /**
     * Shows a Snackbar message.
     */
    fun showSnackbar(message: String) {
        vgSnackbar.showMessage(message = message, iconRes = R.drawable.ic_alert_round)
        // The snackbar's retry action is a FinishActivityAction bound to this activity.
        vgSnackbar.onRetry = FinishActivityAction(this)
    }

    /**
     * Sets the state depending on whether the network is connected.
     */
    fun checkNetworkState() {
        // Connected leads to LocationCheckRequested, otherwise LocationEnableRequested. Both
        // launchers call this when the user returns from settings, so the check reruns each time.
        if (mNetworkUtils.isConnected()) {
            viewModel.setState(LocationState.LocationCheckRequested)
        } else {
            viewModel.setState(LocationState.LocationEnableRequested)
        }
    }

    fun showConnectDialog(title: String, message: String, retry: Boolean) {
        vgDialog.configure(
            title,
            message,
            getString(R.string.connect),
            getString(R.string.cancel),
            R.drawable.img_exclamation
        )
        // Not cancelable, so the user must pick one of the two buttons.
        vgDialog.setCancelable(false)
        // Cancel finishes with RESULT_CANCELED and disables the exit transition animation.
        vgDialog.onNegative = {
            vgDialog.dismiss()
            setResult(RESULT_CANCELED)
            finish()
            overridePendingTransition(0, 0)
        }
        // Connect moves to LocationPermissionDenied, the same state onCreate sets when Wi-Fi is
        // off on Android 10 and later.
        vgDialog.onPositive = {
            vgDialog.dismiss()
            viewModel.setState(LocationState.LocationPermissionDenied)
        }
        vgDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retrieve network type from intent
        networkType = intent.getIntExtra("network_type", -1)

        // On Android 13 and later the typed overload is used, and earlier versions use the
        // deprecated cast. A missing product throws and aborts creation.
        myProduct = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getSerializableExtra("my_product", MyProduct::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getSerializableExtra("my_product") as MyProduct?
        } ?: throw Exception("Not passed MyProduct to ProductSettingsFragment")

        // For an invalid type the activity stays open with no progress, launchers or state set,
        // and the launcher fields stay uninitialized.
        if (networkType == -1 || (networkType != 0 && networkType != 1)) {
            Logger2.debug("Wi-Fi State", "Network type not passed")
            return
        }

        progressDialog.show()
        wifiManager = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // registerForActivityResult must be called before the activity is started, which is why
        // both launchers are registered in onCreate.
        wifiEnableLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                checkNetworkState()
            }
        wifiSettingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                checkNetworkState()
            }

        // The collector runs in lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            WifiStateCollector(this@VgWifiStateActivity).collectState()
        }

        if (networkType != 1) {
            if (!wifiManager.isWifiEnabled) {
                // Apps can toggle Wi-Fi directly only below Android 10. From Android 10 the flow
                // takes the dialog path through LocationPermissionDenied instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Below Android 10, Wi-Fi can be switched on directly
                    wifiManager.isWifiEnabled = true
                    viewModel.setState(LocationState.LocationPermissionGranted)
                } else {
                    viewModel.setState(LocationState.LocationPermissionDenied)
                }
            } else {
                // With Wi-Fi already on, the flow starts at LocationAvailable.
                viewModel.setState(LocationState.LocationAvailable)
            }
        } else {
            // Type 1 skips the Wi-Fi checks and only checks connectivity.
            checkNetworkState()
        }
    }
}
