/*
 * Collects the view model's uiState while the fragment is at least started and turns each
 * ConfigurationState into UI work on the fragment: progress-dialog titles, snackbars, connect and
 * result dialogs, permission requests, the Wi-Fi settings screen and navigation. The fragment's
 * configStep chooses between step 1, where the phone must be on the product's access point, and
 * step 2, where it must be on another network before the configure API is called. Control runs
 * from ConfigurationLoading to SocketReconnecting and checkConnectedWifi, then SocketConnected or
 * SocketClosed, then the location fetch, ConfigurationUpdated and the API result states. Many
 * branches end by setting SocketConnecting, the flow's idle value.
 */
package app.addproduct.ui

import app.config.HostSettings
import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.whenStarted
import androidx.navigation.fragment.findNavController
import app.logging.Logger2
import app.model.ProductWifiDefault
import app.state.ConfigurationState
import app.viewmodel.FetchCoordinatesLambda
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductVeranoConfigurationFragment
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The comments below still use the step names of the flow; the ConfigurationState each one is:
 * Idle = SocketConnecting (the flow's start value), WifiEnabled = ConfigurationLoading, CheckActiveNetwork =
 * SocketReconnecting, WifiDirectConnected / WifiDirectNotConnected = SocketConnected / SocketClosed (phone on the
 * product's access point or on another network, as checkConnectedWifi sets them), CheckCurrentLocation =
 * ConfigurationCancelled, GetLocationSuccess / GetLocationFailure = ConfigurationUpdated / ConfigurationDismissed
 * (FetchCoordinatesLambda), Loading = ConfigurationStarted, socket started = WifiCheckRequested, the device's
 * Wi-Fi set = ConfigurationRetry (its dialog's button moves to step 2 through ConfigurationSkipped), ConfigurationError =
 * ConfigurationFailed, the configure API's success / error / running = ConfigurationSuccess / ConfigurationApiError /
 * ConfigurationRefreshRequested, OpenMobileSettings = ConfigurationReset.
 */
internal class CollectStateJob(private val fragment: AddProductVeranoConfigurationFragment) {
    
    suspend fun invokeSuspend() {
        // whenStarted runs this collection only while the fragment's lifecycle is at least
        // STARTED, suspends it when the fragment drops below that and cancels it when the
        // lifecycle is destroyed, so the views and dialogs below are touched only while the
        // fragment is started.
        fragment.whenStarted {
            fragment.viewModel.uiState.collect { state ->
                when (state) {
                    // SocketConnecting is the idle value the other branches return to, so nothing
                    // is done for it.
                    ConfigurationState.SocketConnecting -> {}
                    
                    is ConfigurationState.WifiNotEnabled -> {
                        Logger2.log("AP Mode", "AP Mode : WifiNotEnabled")
                        // Each error branch dismisses the progress dialog before showing its
                        // snackbar; errorMessage here is a string resource id resolved with
                        // getString.
                        fragment.progressDialog.dismiss()
                        val errorMessage = fragment.getString(state.errorMessage)
                        fragment.showSnackbar(errorMessage, isWarning = true)
                    }
                    
                    is ConfigurationState.LocationNotEnabled -> {
                        Logger2.log("AP Mode", "AP Mode : LocationNotEnabled")
                        fragment.progressDialog.dismiss()
                        val errorMessage = fragment.getString(state.errorMessage)
                        fragment.showSnackbar(errorMessage, isWarning = true)
                    }
                    
                    ConfigurationState.ConfigurationLoading -> {
                        Logger2.log("AP Mode", "AP Mode : WifiEnabled")
                        fragment.progressDialog.updateTitle("")
                        // In step 1 the Wi-Fi check leads to the permission request; in step 2 it
                        // moves straight to the active-network check, which rebuilds the product's
                        // access point settings and tests the connection.
                        if (fragment.configStep == AddProductVeranoConfigurationFragment.ConfigurationSteps.CONFIG_STEP_1) {
                            AddProductVeranoConfigurationFragment.initPermission(fragment)
                        } else {
                            fragment.viewModel.updateState(ConfigurationState.SocketReconnecting)
                        }
                    }
                    
                    ConfigurationState.SocketConnected -> {
                        Logger2.log("AP Mode", "AP Mode : WifiDirectConnected to own network")
                        fragment.progressDialog.dismiss()
                        // Being on the product's access point is what step 1 needs, so step 1 only
                        // logs readiness; in step 2 the phone must leave it, so a dialog with
                        // isProductNetwork = false asks the user to connect to the internet,
                        // passing the value from tvWifiStatus.
                        if (fragment.configStep == AddProductVeranoConfigurationFragment.ConfigurationSteps.CONFIG_STEP_2) {
                            val ownWifiName = AddProductVeranoConfigurationFragment.tvWifiStatus(fragment)
                            val ownNetworkMessage = fragment.getString(R.string.connect_to_internet)
                            fragment.showConnectDialog(ownNetworkMessage, ownWifiName, isProductNetwork = false)
                        } else {
                            Logger2.log("AP Mode", "AP Mode : Ready to configure product")
                        }

                        fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                    }
                    
                    is ConfigurationState.SocketClosed -> {
                        Logger2.log("AP Mode", "AP Mode : WifiDirectConnected to different network")
                        fragment.progressDialog.dismiss()
                        // SocketClosed means the phone is on another network: in step 1 the user
                        // is asked to join the product's network, while in step 2 that is the
                        // wanted state, so the location fetch starts and the configure API
                        // follows.
                        if (fragment.configStep == AddProductVeranoConfigurationFragment.ConfigurationSteps.CONFIG_STEP_1) {
                            val wifiName = AddProductVeranoConfigurationFragment.tvWifiStatus(fragment)
                            val deviceNetworkMessage = fragment.getString(R.string.connect_to_device_network)
                            fragment.showConnectDialog(deviceNetworkMessage, wifiName, isProductNetwork = true)
                            fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                        } else {
                            val viewModel = fragment.viewModel
                            // Setting ConfigurationCancelled first makes its branch below show the
                            // fetching-location progress title while the fetch runs.
                            viewModel.updateState(ConfigurationState.ConfigurationCancelled)
                            // The fetch runs in a new scope on the IO dispatcher, so this collect
                            // loop keeps handling states; per the mapping above it reports back as
                            // ConfigurationUpdated or ConfigurationDismissed.
                            CoroutineScope(Dispatchers.IO).launch {
                                FetchCoordinatesLambda(viewModel)(this)
                            }
                            Logger2.log("AP Mode", "AP Mode : Ready to call api")
                        }
                    }
                    
                    ConfigurationState.SocketReconnecting -> {
                        Logger2.log("AP Mode", "AP Mode : CheckActiveNetwork")
                        fragment.progressDialog.updateTitle("")
                        // An empty ProductWifiDefault stays in place unless the product passes
                        // both the category and the name test below.
                        var productWifiDefault = ProductWifiDefault()
                        val connectionType = fragment.viewModel.myProduct.categoryId
                        // Only categoryId 1 qualifies; null or any other id, e.g. 2, keeps the
                        // default. The name test uses a case-sensitive contains, so only names
                        // holding the upper-case literal match.
                        if (connectionType != null && connectionType == 1) {
                            val modelName = fragment.viewModel.myProduct.productName
                            // Verano products get the device's fixed access point settings
                            if (modelName != null && modelName.contains("VERANO")) {
                                productWifiDefault = ProductWifiDefault(
                                    "VERANO",
                                    fragment.viewModel.myProduct.apName,
                                    "12341234",
                                    HostSettings.host("verano", "10.10.100.254"),
                                    "8899"
                                )
                            }
                        }
                        // Stored on the fragment before checkConnectedWifi runs; the
                        // ConfigurationSkipped branch later reads its ssid.
                        fragment.productWifiDefault = productWifiDefault
                        fragment.checkConnectedWifi()
                    }

                    ConfigurationState.ConfigurationSkipped -> {
                        Logger2.log("AP Mode", "AP Mode : InitConnectToServer")
                        // Moving configStep to step 2 changes how the Wi-Fi branches above act on
                        // the next check: SocketConnected then prompts for the internet and
                        // SocketClosed starts the API path.
                        fragment.configStep = AddProductVeranoConfigurationFragment.ConfigurationSteps.CONFIG_STEP_2
                        fragment.binding.btConfigure.text = fragment.getString(R.string.continue_configuration)
                        // The description names the ssid of the settings last stored by the
                        // SocketReconnecting branch, or whatever productWifiDefault holds if that
                        // branch has not run.
                        fragment.binding.tvDescription.text = fragment.getString(R.string.disconnect_wifi_from_mobile, fragment.productWifiDefault.ssid)
                        fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                    }

                    // This branch only retitles the progress dialog; the fetch itself is launched
                    // by the SocketClosed branch.
                    ConfigurationState.ConfigurationCancelled -> {
                        Logger2.log("AP Mode", "AP Mode : FetchingLocation")
                        val displayText = fragment.getString(R.string.fetching_location)
                        fragment.progressDialog.updateTitle(displayText)
                    }

                    ConfigurationState.ConfigurationUpdated -> {
                        Logger2.log("AP Mode", "AP Mode : LocationFetchingSuccess")
                        val userAssetsId = fragment.viewModel.myProduct.userAssetsId
                        val latitude = fragment.viewModel.pendingSsid
                        val longitude = fragment.viewModel.pendingPassword
                        // The request marks the product as configured and sends an empty macId.
                        val request = ConfigureProductRequest(
                            isConfigured = true,
                            latitude = latitude,
                            longitude = longitude,
                            macId = "",
                            ssidName = fragment.viewModel.myProduct.ssidName,
                            userAssetsId = userAssetsId
                        )
                        // The API is called only when internetService reports a connection;
                        // otherwise showRetryDialog gets the no-internet message together with the
                        // request built above.
                        if (fragment.internetService.isConnected()) {
                            fragment.viewModel.configureProduct(request)
                        } else {
                            val errorMessage = fragment.getString(R.string.network_error_no_internet)
                            fragment.showRetryDialog(errorMessage, request)
                        }
                    }

                    ConfigurationState.ConfigurationDismissed -> {
                        Logger2.log("AP Mode", "AP Mode : LocationFetchingFailure")
                        fragment.progressDialog.dismiss()
                        // After a failed location fetch, an online phone goes back through the
                        // permission request, while an offline one gets the retry dialog with a
                        // null request because none was built.
                        if (fragment.internetService.isConnected()) {
                            AddProductVeranoConfigurationFragment.initPermission(fragment)
                        } else {
                            val errorMessage = fragment.getString(R.string.network_error_no_internet)
                            fragment.showRetryDialog(errorMessage, null)
                        }
                        fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                    }
                    
                    ConfigurationState.ConfigurationStarted -> {
                        Logger2.log("AP Mode", "AP Mode : Loading")
                        fragment.progressDialog.updateTitle("")
                    }

                    is ConfigurationState.WifiCheckRequested -> {
                        // Only logged; per the mapping above, the Wi-Fi result that follows
                        // arrives as ConfigurationRetry.
                        Logger2.log("AP Mode", "AP Mode : SocketConnected")
                    }

                    is ConfigurationState.SocketConnectionFailed -> {
                        // Socket and configuration failures use non-warning snackbars, unlike the
                        // Wi-Fi and location errors above, which pass isWarning = true.
                        Logger2.log("AP Mode", "AP Mode : SocketConnectionFailed")
                        fragment.progressDialog.dismiss()
                        val errorMessage = fragment.getString(state.errorMessage)
                        fragment.showSnackbar(errorMessage, isWarning = false)
                    }

                    is ConfigurationState.ConfigurationRetry -> {
                        Logger2.log("AP Mode", "AP Mode : ConfigurationSuccess")
                        fragment.progressDialog.dismiss()
                        // ConfigurationRetry marks the device's Wi-Fi as set; the dialog is made
                        // non-cancelable so it is closed through its positive button, whose
                        // VeranoSetupDismissAction moves the flow to step 2 via
                        // ConfigurationSkipped, per the mapping above.
                        fragment.vgDialog.configure(
                            title = fragment.getString(R.string.alert_success),
                            message = fragment.getString(R.string.wifi_direct_configuration_success, fragment.viewModel.myProduct.ssidName),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.onPositive = VeranoSetupDismissAction(fragment)
                        fragment.vgDialog.show()
                        fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                    }

                    is ConfigurationState.ConfigurationFailed -> {
                        Logger2.log("AP Mode", "AP Mode : ConfigurationFailed")
                        fragment.progressDialog.dismiss()
                        val errorMessage = fragment.getString(state.errorMessage)
                        fragment.showSnackbar(errorMessage, isWarning = false)
                    }

                    is ConfigurationState.ConfigurationSuccess -> {
                        Logger2.log("AP Mode", "AP Mode : ConfigurationApiSuccess")
                        fragment.progressDialog.dismiss()
                        // The direct CRM path is taken only for a first-time setup whose
                        // crmMigrateStatus is exactly false; a null status, like a reconfigure,
                        // falls through to the dialog branch.
                        if (!fragment.reconfigure && fragment.viewModel.myProduct.crmMigrateStatus == false) {
                            if (fragment.requireActivity() is HomeActivity) {
                                val intent = Intent(fragment.requireActivity(), CrmSubmissionActivity::class.java)
                                intent.putExtra("user_assets_id", fragment.viewModel.myProduct.userAssetsId)
                                fragment.startActivity(intent)
                                // CrmSubmissionActivity is started first, then two entries are
                                // popped from this fragment's navigation back stack behind it.
                                repeat(2) {
                                    fragment.findNavController().popBackStack()
                                }
                            } else if (fragment.requireActivity() is AddProductActivity) {
                                fragment.navigate(R.id.action_addProductVeranoConfigurationFragment_to_addProductCrmSubmissionFragment)
                            } else {
                                // Any other host activity gets RESULT_OK with the configured product and
                                // closes.
                                val intent = Intent().putExtra("onboarded_product", fragment.viewModel.myProduct)
                                fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                                fragment.requireActivity().finish()
                            }
                        } else {
                            // The dialog path sets the mandatory my-products API flag in
                            // dataStoreRepository before showing the success dialog.
                            fragment.dataStoreRepository.setMandatoryMyProductsApiCall(true)
                            fragment.vgDialog.configure(
                                title = fragment.getString(R.string.configuration_success),
                                message = fragment.getString(R.string.product_configuration_success),
                                positiveText = fragment.getString(R.string.ok),
                                drawableRes = R.drawable.img_dialog_success
                            )
                            // The positive button depends on the host: in AddProductActivity a
                            // reconfigure finishes with RESULT_OK and a first setup navigates to
                            // CRM submission; hosts other than HomeActivity run
                            // VeranoNavigationAction; HomeActivity selects its my-products
                            // navigation item.
                            fragment.vgDialog.onPositive = {
                                if (fragment.requireActivity() is AddProductActivity) {
                                    if (fragment.reconfigure) {
                                        fragment.requireActivity().setResult(Activity.RESULT_OK)
                                        fragment.requireActivity().finish()
                                    } else {
                                        fragment.navigate(R.id.action_addProductVeranoConfigurationFragment_to_addProductCrmSubmissionFragment)
                                    }
                                } else if (fragment.requireActivity() !is HomeActivity) VeranoNavigationAction(fragment)() else {
                                    (fragment.requireActivity() as HomeActivity).getBinding().navView.selectedItemId = R.id.navigation_my_products
                                }
                            }
                            fragment.vgDialog.show()
                        }
                        // The reset runs on both paths right after the navigation or dialog is
                        // started, not from the dialog's button.
                        fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                    }

                    is ConfigurationState.ConfigurationApiError -> {
                        Logger2.log("AP Mode", "AP Mode : ConfigurationApiError")
                        fragment.progressDialog.dismiss()
                        // Unlike the other error states, this one carries the message text itself
                        // rather than a resource id, so it is shown without getString.
                        fragment.showSnackbar(state.message, isWarning = false)
                        fragment.viewModel.updateState(ConfigurationState.SocketConnecting)
                    }

                    // Per the mapping above this is the configure API running, so the progress
                    // dialog shows the configuring title.
                    ConfigurationState.ConfigurationRefreshRequested -> {
                        Logger2.log("AP Mode", "AP Mode : Configuring")
                        val loadingText = fragment.getString(R.string.configuring_your_product)
                        fragment.progressDialog.updateTitle(loadingText)
                    }

                    ConfigurationState.ConfigurationReset -> {
                        Logger2.log("AP Mode", "AP Mode : LaunchWiFiSettings")
                        fragment.progressDialog.updateTitle("")
                        // The system Wi-Fi settings screen is opened through the fragment's
                        // wifiSettingsLauncher rather than startActivity.
                        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        fragment.wifiSettingsLauncher.launch(intent)
                    }
                }
            }
        }
    }
}
