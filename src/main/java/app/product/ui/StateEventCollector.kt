/*
 * Reacts to each ConnectionState emitted for an IrisConfigurationFragment by driving that
 * fragment's progress dialog, alert dialogs, snackbars, navigation and configuration calls.
 * StateEventCollector is the FlowCollector given to the fragment's state source, and emit forwards
 * each value to handleState, which runs the one branch for that state. Several branches push the
 * flow forward by calling setState themselves: CF2's CompletedState sets IdleState, which connects
 * to the product Wi-Fi, and an EspTouch success sets ConnectingState before direct configuration
 * starts. Many branches end by setting DisconnectedState, whose branch does nothing, so the state
 * just handled is not acted on again.
 */
package app.product.ui


import com.lorriro.smart.view.configuration.ConfigurationFlowState

import app.config.HostSettings
import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.alert.ConnectionState
import app.logging.Logger2
import app.model.ProductWifiDefault
import com.lorriro.smart.view.configuration.CrmSubmissionActivity
import com.lorriro.smart.view.configuration.IrisConfigurationFragment
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.myproducts.addproduct.AddProductActivity
import com.lorriro.smart.webservice.configure.ConfigureProductRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Log tag shared by every debug line in this handler; it carries the fragment's name rather than
 * this collector's.
 */
private const val TAG = "IrisConfigurationFragment"

/**
 * Holds only the fragment. Everything it reads or changes, such as configMode, flowState,
 * lastErrorMessage, productWifiDefault and the dialogs, lives on that fragment and its
 * configViewModel, and because it touches views it must run on the main thread.
 */
class StateEventCollector(
    private val fragment: IrisConfigurationFragment

) : FlowCollector<ConnectionState> {

    /**
     * Collection calls this once per emitted value, in order, so each state is handled before the
     * next one is taken.
     */
    override suspend fun emit(value: ConnectionState) {
        handleState(value)
    }

    suspend fun handleState(state : ConnectionState){
        when(state) {

            ConnectionState.ScanningState -> {
                Logger2.debug(TAG, "ConfigurationSuccess configMode :${fragment.configMode}")
                fragment.progressDialog.dismiss()

                // Only "CF1" and "CF2" are handled; any other configMode just closes the progress
                // dialog and leaves the state as it is.
                if (fragment.configMode == "CF1") {
                    //CF1 flow
                    if (fragment.internetService.isConnected()) {
                        // With internet, CF1 moves on to the location permission request and the
                        // state is not reset here.
                        fragment.requestLocationPermission()
                    } else {
                        // Without internet, the state is reset before the retry dialog appears;
                        // null is passed because, unlike TimeoutState, there is no configure
                        // request to resend.
                        fragment.configViewModel.setState(ConnectionState.DisconnectedState)
                        val errorMessage = fragment.getString(R.string.network_error_no_internet)
                        fragment.showRetryDialog(errorMessage, null)
                    }
                } else if (fragment.configMode == "CF2") {
                    //CF2 flow
                    fragment.currentWifiInfo?.let { wifiInfo ->
                        if (!wifiInfo.ssid.isNullOrBlank()) {
                            // Removes every quote and every "C_" anywhere in the name, not only at
                            // the start, then trims. For example, "\"ABC_1\"" becomes "AB1".
                            fragment.lastErrorMessage = wifiInfo.ssid.replace("\"", "").replace("C_","").trim()
                        }
                    }
                    // flowState is set before SuccessState because the SuccessState branch shows
                    // the connect-to-internet dialog only while flowState is CHECK_PRODUCT_WIFI.
                    fragment.flowState = ConfigurationFlowState.CHECK_PRODUCT_WIFI
                    fragment.binding.btConfigure.text = fragment.getString(R.string.continue_configuration)
                    fragment.configViewModel.setState(ConnectionState.SuccessState)
                }
            }
            ConnectionState.CancelledState -> {
                Logger2.debug(TAG, "LocationFetchingFailure")
                fragment.progressDialog.dismiss()
                // Uses the same internet check as CF1 scanning, but the state is reset to
                // DisconnectedState on both paths, after the permission request or the retry
                // dialog.
                if (fragment.internetService.isConnected()) {
                    fragment.requestLocationPermission()
                } else {
                    val errorMessage = fragment.getString(R.string.network_error_no_internet)
                    fragment.showRetryDialog(errorMessage, null)
                }
                fragment.configViewModel.setState(ConnectionState.DisconnectedState)
            }
            ConnectionState.TimeoutState -> {
                Logger2.debug(TAG, "LocationFetchingSuccess")
                // lastErrorMessage (the heater's access-point name) is only filled by the CF2
                // ScanningState or EspTouchConnectionSuccess branches; the location fetch keeps the
                // latitude in productCode and the longitude in productName.
                val configureProductRequest = ConfigureProductRequest(
                    apName = fragment.lastErrorMessage,
                    isConfigured = true,
                    latitude = fragment.configViewModel.productCode,
                    longitude = fragment.configViewModel.productName,
                    macId = "",
                    ssidName = fragment.binding.wifiLayout.ssidField.text.toString().trim(),
                    userAssetsId = fragment.configViewModel.myProduct.userAssetsId
                )
                // Offline, the request already built is passed to the retry dialog instead of
                // being sent. Neither path here resets the state.
                if (fragment.internetService.isConnected()) {
                    fragment.configViewModel.configureProduct(configureProductRequest)
                } else {
                    val errorMessage = fragment.getString(R.string.network_error_no_internet)
                    fragment.showRetryDialog(errorMessage, configureProductRequest)
                }
            }
            ConnectionState.ResumedState -> {
                Logger2.debug(TAG, "Loading")
                // An empty title clears any earlier progress text.
                fragment.progressDialog.updateTitle("")
            }
            ConnectionState.IdleState -> {
                Logger2.debug(TAG, "CheckConnectedNetwork")
                fragment.progressDialog.updateTitle("")
                // The defaults are assigned before connectToProductWifi is called. Here the
                // address falls back to a fixed literal and the port is 8001, while the EspTouch
                // branch uses the reported IP and port 3333.
                fragment.productWifiDefault = ProductWifiDefault(
                    categoryName = fragment.configViewModel.myProduct.categoryName,
                    ssid = "VG_EWH_WF_2_C_",
                    password = "12345678",
                    ipAddress = HostSettings.host("iris", "192.168.1.1"),
                    port = "8001"
                )
                fragment.connectToProductWifi()
            }
            is ConnectionState.LocationNotEnabled -> {
                Logger2.debug(TAG, "LocationNotEnabled")
                fragment.progressDialog.dismiss()
                // state.errorMessage is a string resource id that is resolved through getString.
                // ConfigurationApiError carries ready text instead.
                val errorMessage = fragment.getString(state.errorMessage)
                // true is passed here, as for WifiNotEnabled and PendingState; the other snackbars
                // pass false.
                fragment.showSnackbarError(errorMessage, true)
            }
            ConnectionState.StoppedState -> {
                Logger2.debug(TAG, "FetchingLocation")
                // Only updates the progress title to the fetching-location text; the dialog stays
                // open.
                val deviceLocation = fragment.getString(R.string.fetching_location)
                fragment.progressDialog.updateTitle(deviceLocation)
            }
            ConnectionState.ReadyState -> {
                Logger2.debug(TAG, "ConfigurationApiSuccess")
                fragment.progressDialog.dismiss()
                //IF CRM Migrate and standalone
                if (!fragment.isReconfiguration && fragment.configViewModel.myProduct.crmMigrateStatus == false) {
                    // Reached only for a first configuration whose crmMigrateStatus equals false.
                    // If that property is nullable, null does not equal false and takes the
                    // success-dialog path below. The host activity type then picks one of three
                    // exits.
                    if (fragment.requireActivity() is HomeActivity) {
                        //HOME FLOW
                        val intent = Intent(
                            fragment.requireActivity(),
                            CrmSubmissionActivity::class.java
                        )
                        intent.putExtra("user_assets_id", fragment.configViewModel.myProduct.userAssetsId)
                        fragment.startActivity(intent)
                        // Two pops remove the top two destinations from the Home navigation stack
                        // after the CRM screen has been started.
                        repeat(2) {
                            fragment.findNavController().popBackStack()
                        }
                    } else if (fragment.requireActivity() is AddProductActivity) {
                        //ADD PRODUCT FLOW
                        fragment.navigate(
                            R.id.action_irisConfigurationFragment_to_addProductCrmSubmissionFragment
                        )
                    } else {
                        // Any other host gets RESULT_OK with the configured product and is closed.
                        val intent = Intent().putExtra("onboarded_product", fragment.configViewModel.myProduct)
                        fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                        fragment.requireActivity().finish()
                    }
                    // The state is reset before the early return, which skips
                    // setMandatoryMyProductsApiCall and the success dialog; only the other cases
                    // reach those.
                    fragment.configViewModel.setState(ConnectionState.DisconnectedState)
                    return
                }
                // Set before the dialog is shown, so the flag is in place whether or not the user
                // taps OK.
                fragment.dataStoreRepository.setMandatoryMyProductsApiCall(true)
                val dialogTitle = fragment.getString(R.string.configuration_success)
                val dialogMessage = fragment.getString(R.string.product_configuration_success)
                val positiveButton = fragment.getString(R.string.ok)
                val successDialog = fragment.vgAlertDialog
                successDialog.configure(
                    dialogTitle,
                    dialogMessage,
                    positiveButton,
                    drawableRes = R.drawable.img_dialog_success
                )
                // Navigation runs only when the positive button is tapped; a new
                // NavigateAfterSuccessAction is built and invoked at that moment.
                successDialog.onPositive = {
                    NavigateAfterSuccessAction(fragment)()
                }
                successDialog.show()
                // The state is reset right after show, without waiting for the tap.
                fragment.configViewModel.setState(ConnectionState.DisconnectedState)
            }
            ConnectionState.ConnectingState -> {
                Logger2.debug(TAG, "Configuring")
                // The title follows isReconfiguration, and the dialog is updated rather than
                // dismissed because work continues.
                val configuringStatus: String = if (fragment.isReconfiguration) {
                    fragment.getString(R.string.reconfiguring_your_product)
                } else {
                    fragment.getString(R.string.configuring_your_product)
                }
                fragment.progressDialog.updateTitle(configuringStatus)
            }
            is ConnectionState.ConfigurationFailed -> {
                Logger2.debug(TAG, "ConfigurationFailed")
                fragment.progressDialog.dismiss()
                val errorMessage = fragment.getString(state.errorMessage)
                fragment.showSnackbarError(errorMessage, false)
            }
            is ConnectionState.ConfigurationApiError -> {
                Logger2.debug(TAG, "ConfigurationApiError")
                fragment.progressDialog.dismiss()
                // The message text is shown as it is, with no resource lookup. Unlike
                // ConfigurationFailed, this branch also resets the state.
                fragment.showSnackbarError(state.message, false)
                fragment.configViewModel.setState(ConnectionState.DisconnectedState)
            }
            is ConnectionState.WifiNotEnabled -> {
                Logger2.debug(TAG, "WifiNotEnabled")
                fragment.progressDialog.dismiss()
                val errorMessage = fragment.getString(state.errorMessage)
                fragment.showSnackbarError(errorMessage, true)
            }
            ConnectionState.CompletedState -> {
                Logger2.debug(TAG, "WifiEnabled")
                // In CF1 the flow pauses here with the dialog closed. In CF2 it goes straight on
                // by setting IdleState, whose branch connects to the product Wi-Fi.
                if (fragment.configMode == "CF1") {
                    fragment.progressDialog.dismiss()
                    // Prefill the connected network name and lock the field
                    fragment.currentWifiInfo?.let { wifiInfo ->
                        fragment.binding.wifiLayout.ssidField.setText(wifiInfo.ssid.replace("\"", "").trim())
                        // The field is locked so the pre-filled name is the one that TimeoutState
                        // later reads into ssidName. Without currentWifiInfo, nothing is filled or
                        // locked.
                        fragment.binding.wifiLayout.ssidField.isEnabled = false
                    }
                } else if (fragment.configMode == "CF2") {
                    fragment.progressDialog.updateTitle("")
                    fragment.configViewModel.setState(ConnectionState.IdleState)
                }
            }
            ConnectionState.DisconnectedState -> {
                // Nothing to handle
            }
            is ConnectionState.SearchingState -> {
                Logger2.debug(TAG, "WifiDirectConnected to different network")
                fragment.progressDialog.dismiss()
                // In INITIAL the user is asked to connect and the state is reset. In any other
                // flow state the device search starts and the state is left as it is.
                if (fragment.flowState == ConfigurationFlowState.INITIAL) {
                    val errorMessage = fragment.getStatusMessage()
                    val pleaseConnect = fragment.getString(R.string.connect_to_device_network)
                    fragment.showConnectDialog(pleaseConnect, errorMessage,true)
                    fragment.configViewModel.setState(ConnectionState.DisconnectedState)
                } else {
                    fragment.startDeviceSearch()
                    Logger2.debug(TAG, "Ready to call api")
                }
            }

            ConnectionState.SuccessState -> {
                Logger2.debug(TAG, "WifiDirectConnected to own network")
                fragment.progressDialog.dismiss()
                // CF2's ScanningState sets CHECK_PRODUCT_WIFI just before SuccessState, so that
                // path shows the connect-to-internet dialog; in other flow states only a log line
                // is written. Both paths reset the state.
                if (fragment.flowState == ConfigurationFlowState.CHECK_PRODUCT_WIFI) {
                    val errorMessage = fragment.getStatusMessage()
                    val pleaseConnectToInternet = fragment.getString(R.string.connect_to_internet)
                    fragment.showConnectDialog(pleaseConnectToInternet, errorMessage, false)
                } else {
                    Logger2.debug(TAG, "Ready to configure product")
                }
                fragment.configViewModel.setState(ConnectionState.DisconnectedState)
            }

            is ConnectionState.PendingState -> {
                Logger2.debug(TAG, "EspTouchConnectionFailed")
                fragment.progressDialog.dismiss()
                // Uses the fixed error_cf1 text rather than a message carried by the state.
                val errorMessage = fragment.getString(R.string.error_cf1)
                fragment.showSnackbarError(errorMessage, true)
                fragment.configViewModel.setState(ConnectionState.DisconnectedState)
            }

            ConnectionState.PausedState -> {
                Logger2.debug(TAG, "LaunchWiFiSettings")
                // Two-button dialog: OK opens Wi-Fi settings through OpenWifiSettingsAction, and
                // Cancel navigates up out of this screen.
                fragment.vgDialog.configure(
                    fragment.getString(R.string.connect_to_wifi),
                    fragment.getString(R.string.please_enable_wifi),
                    fragment.getString(R.string.ok),
                    fragment.getString(R.string.cancel),
                    R.drawable.img_exclamation
                )
                fragment.vgDialog.onPositive = {
                    OpenWifiSettingsAction(fragment)()
                }
                fragment.vgDialog.onNegative = {
                    fragment.findNavController().navigateUp()
                }
                // Not cancelable, so the dialog can only be closed through one of its two buttons.
                fragment.vgDialog.setCancelable(false)
                fragment.vgDialog.show()
                // The state is reset as soon as the dialog is shown, before the user picks a
                // button.
                fragment.configViewModel.setState(ConnectionState.DisconnectedState)
            }
            is ConnectionState.SocketConnectionFailed -> {
                Logger2.debug(TAG, "SocketConnectionFailed")
                fragment.progressDialog.dismiss()
                val errorMessage = fragment.getString(state.errorMessage)
                fragment.showSnackbarError(errorMessage, false)
            }

            ConnectionState.RetryState -> {
                // RetryState is only logged.
                Logger2.debug(TAG, "SocketConnected")
            }

            is ConnectionState.EspTouchConnectionSuccess -> {
                Logger2.debug(TAG, "EspTouchConnectionSuccess")
                // lastErrorMessage becomes the fixed prefix followed by state.bssid as given, and
                // TimeoutState later sends it as apName.
                fragment.lastErrorMessage = "VG_EWH_WF_2_" + state.bssid

                val ip = state.ipAddress
                // Uses the same SSID and password as IdleState, but the address comes from
                // state.ipAddress and the port is 3333.
                fragment.productWifiDefault = ProductWifiDefault(
                    categoryName = fragment.configViewModel.myProduct.categoryName,
                    ssid = "VG_EWH_WF_2_C_",
                    password = "12345678",
                    ipAddress = HostSettings.host("iris", ip),
                    port = "3333"
                )
                // ConnectingState is set first so the progress dialog shows the configuring text
                // during the wait.
                fragment.configViewModel.setState(ConnectionState.ConnectingState)

                // Launched in the fragment's lifecycleScope so the wait does not hold up this
                // collector and is cancelled when that lifecycle is destroyed; startDirectConfig
                // runs after 5000 ms.
                fragment.lifecycleScope.launch {
                    delay(5000)
                    fragment.startDirectConfig()
                }
            }
        }
    }
}
