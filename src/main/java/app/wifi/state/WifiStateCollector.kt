/*
 * Drives the Wi-Fi check screen by collecting the activity's view-model state and reacting to each
 * LocationState value. Depending on the state, it shows dialogs, opens other screens, sets a new
 * state or finishes the activity. Collection runs in lifecycleScope inside whenStarted, so
 * handlers run only while the activity is at least started. Handlers form chains, such as
 * LocationAvailable to LocationPermissionGranted, then to LocationFetchStarted or
 * LocationFetchCancelled. Handlers that are done move the state to LocationSettingsOpened, which
 * does nothing, so their work is not repeated.
 */
package app.wifi.state

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.os.Build
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import app.logging.Logger2
import app.state.LocationState
import app.util.getProductWifiDefault
import com.lorriro.smart.view.direct.VgWifiStateActivity
import com.lorriro.smart.view.permission.VgPermissionActivity
import com.lorriro.smartv2.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WifiStateCollector(private val activity: VgWifiStateActivity) {

    /**
     * Returns at once; the work runs in a launched coroutine, and each call starts a separate
     * collector, so repeated calls would handle every state more than once.
     */
    fun collectState() {
        activity.lifecycleScope.launch {
            activity.whenStarted {
                activity.viewModel.state.collect{
                    when(it){
                        // Compares the current Wi-Fi SSID with the product's default network to
                        // choose between the device-network and other-network paths.
                        LocationState.LocationPermissionGranted -> {
                            Logger2.debug("Wi-Fi State","CheckActiveNetwork")
                            activity.progressDialog.updateTitle("")
                            // Read again on each pass, so the comparison below uses the default
                            // for the current myProduct.
                            activity.productWifiDefault =
                                activity.myProduct.getProductWifiDefault(activity)

                            //check active wifi connected, returns null if not enabled or not connected
                            val wifiInfo : WifiInfo? = when {
                                // Below API 31, the connection info is read directly from
                                // wifiManager.
                                Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> //31
                                {
                                    activity.wifiManager.connectionInfo
                                }
                                else -> {
                                    val connectivityManager =
                                        activity.applicationContext.getSystemService(
                                            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                                    connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                                    activity.wifiManager.connectionInfo
                                }
                            }

                            // When there is no connection info, no new state is set, so the flow
                            // stays on LocationPermissionGranted.
                            if(wifiInfo != null) {
                                //Product SSID
                                val productName = activity.myProduct.productName ?: ""
                                // WifiInfo reports a UTF-8 SSID wrapped in double quotes, so the
                                // quotes are removed before the exact match. For example,
                                // "\"ABC\"" becomes ABC.
                                val isMounted: Boolean = wifiInfo.ssid.replace("\"", "") == activity.productWifiDefault.ssid

                                when {
                                    // A VERANO product counts as connected only on an exact SSID
                                    // match; a VERANO product on another network falls to the else
                                    // branch.
                                    productName.contains("VERANO") &&
                                            isMounted -> {
                                        activity.viewModel.setState(LocationState.LocationFetchCancelled)
                                    }
                                    productName.contains("IRIS") -> {
                                        // IRIS uses a substring test instead of equality, so a
                                        // current SSID of ABC-2 with a default of ABC counts as
                                        // connected.
                                        val isConnected = wifiInfo.ssid.replace("\"", "")
                                            .contains(activity.productWifiDefault.ssid.toString())

                                        if(isConnected) {
                                            activity.viewModel.setState(LocationState.LocationFetchCancelled)
                                        }else{
                                            activity.viewModel.setState(LocationState.LocationFetchStarted)
                                        }
                                    }
                                    else -> {
                                        // Any other product, and a VERANO product without a match,
                                        // is treated as being on a different network.
                                        activity.viewModel.setState(LocationState.LocationFetchStarted)
                                    }
                                }
                            }
                        }
                        LocationState.LocationPermissionDenied -> {
                            Logger2.debug("Wi-Fi State","LaunchWiFiSettings")
                            activity.progressDialog.updateTitle("")
                            // Opens the system Wi-Fi settings screen through the same launcher
                            // that is used for the permission screen further down.
                            activity.wifiSettingsLauncher.launch(
                                Intent(Settings.ACTION_WIFI_SETTINGS)
                            )
                        }
                        LocationState.LocationSettingsOpened -> {}//Do nothing
                        LocationState.LocationFetchStarted -> {
                            Logger2.debug("Wi-Fi State","WifiDirectConnected to different network")
                            activity.progressDialog.dismiss()

                            //Requires connection to Device
                            if (activity.networkType == 0) {
                                // Reached only when networkType is 0: the phone is off the device
                                // network, so a connect dialog with true as its third argument is
                                // shown and the state is moved to LocationSettingsOpened. Any
                                // other networkType accepts the current network.
                                val content = activity.networkMessage()
                                val title = activity.getString(R.string.connect_to_device_network)

                                activity.showConnectDialog(title, content, true)
                                activity.viewModel.setState(LocationState.LocationSettingsOpened)
                            } else {
                                // setResult comes before finish so the caller receives RESULT_OK,
                                // and overridePendingTransition(0, 0) after finish removes the
                                // closing animation.
                                activity.setResult(Activity.RESULT_OK)
                                @Suppress("DEPRECATION")
                                activity.finish()
                                activity.overridePendingTransition(0, 0)
                                Logger2.debug("Wi-Fi State","Ready to communicate with server")
                            }
                        }
                        LocationState.LocationFetchCancelled -> {
                            Logger2.debug("Wi-Fi State","WifiDirectConnected to Product network")
                            activity.progressDialog.dismiss()

                            //Requires connection to Internet
                            if (activity.networkType == 1) {
                                // Here the check is reversed: networkType 1 needs the internet
                                // while on the product network, so the dialog gets false. Any
                                // other type finishes with RESULT_OK.
                                val content = activity.networkMessage()
                                val title = activity.getString(R.string.connect_to_internet)

                                activity.showConnectDialog(title, content, false)
                            } else {
                                activity.setResult(Activity.RESULT_OK)
                                @Suppress("DEPRECATION")
                                activity.finish()
                                activity.overridePendingTransition(0, 0)
                                Logger2.debug("Wi-Fi State","Ready to communicate with product")
                            }
                            // Runs after both branches, including after finish, so this handler is
                            // not repeated.
                            activity.viewModel.setState(LocationState.LocationSettingsOpened)
                        }
                        LocationState.LocationAvailable -> {
                            Logger2.debug("Wi-Fi State","WifiEnabled")

                            activity.progressDialog.updateTitle("")
                            // For networkType 0, the state is moved to LocationSettingsOpened
                            // before the launch, so the permission screen opens only once. Other
                            // types go straight to the SSID check.
                            if (activity.networkType == 0) {

                                activity.viewModel.setState(LocationState.LocationSettingsOpened)
                                activity.wifiSettingsLauncher.launch(Intent(activity,
                                    VgPermissionActivity::class.java).apply {
                                    putExtra("PERMISSION_TYPE", 3)
                                })
                            } else {
                                activity.viewModel.setState(LocationState.LocationPermissionGranted)
                            }
                        }
                        is LocationState.WifiNotEnabled -> {
                            Logger2.debug("Wi-Fi State","WifiNotEnabled")
                            activity.progressDialog.dismiss()
                            // The message comes from the state itself. No new state is set, so the
                            // screen rests on the snackbar.
                            activity.showSnackbar(it.errorMessage)
                        }
                        is LocationState.LocationNotEnabled -> {
                            Logger2.debug("Wi-Fi State","LocationNotEnabled")
                            activity.progressDialog.dismiss()
                            activity.showSnackbar(it.errorMessage)
                        }
                        is LocationState.LocationCheckRequested -> {
                            // Finishes with RESULT_OK without checking the network.
                            activity.setResult(Activity.RESULT_OK)
                            @Suppress("DEPRECATION")
                            activity.finish()
                            activity.overridePendingTransition(0, 0)
                            Logger2.debug("Wi-Fi State","Ready to communicate with server")
                            activity.viewModel.setState(LocationState.LocationSettingsOpened)
                        }
                        is LocationState.LocationEnableRequested -> {

                            activity.vgDialog.configure(
                                activity.getString(R.string.connect_to_internet),
                                activity.getString(R.string.network_error_no_internet),
                                activity.getString(R.string.ok),
                                activity.getString(R.string.cancel),
                                R.drawable.img_exclamation)
                            // Not cancelable, so a back press or an outside tap cannot close it,
                            // and the user must choose one of the two buttons.
                            activity.vgDialog.setCancelable(false)
                            // The negative button ends the activity with RESULT_CANCELED.
                            activity.vgDialog.onNegative = {
                                activity.vgDialog.dismiss()
                                activity.setResult(Activity.RESULT_CANCELED)
                                @Suppress("DEPRECATION")
                                activity.finish()
                                activity.overridePendingTransition(0, 0)
                            }
                            // Retries after a fixed pause of 2_000 ms, that is 2 seconds, with the
                            // progress dialog shown. The coroutine runs in lifecycleScope, so it
                            // is cancelled if the activity is destroyed during the wait.
                            activity.vgDialog.onPositive = {
                                activity.vgDialog.dismiss()

                                activity.lifecycleScope.launch {

                                    //Re-check active network
                                    activity.progressDialog.updateTitle("")
                                    delay(2_000)
                                    activity.progressDialog.dismiss()
                                    activity.checkNetworkState()
                                }
                            }
                            activity.vgDialog.show()

                            Logger2.debug("Wi-Fi State","No Active Internet Connection")
                            // The state is moved to LocationSettingsOpened right after show, so
                            // the dialog is not set up and shown a second time while it is open.
                            activity.viewModel.setState(LocationState.LocationSettingsOpened)
                        }
                    }

                }
            }
        }
    }
}
