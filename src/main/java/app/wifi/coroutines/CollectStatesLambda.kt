/*
 * Drives the Wi-Fi setup screen from the view model's pairing state while the fragment is started.
 * Scanning sets up the Bluetooth adapter and launches an LE scan. ScanningFinished builds
 * communication arguments and connects to the found device. Connected sends the typed SSID and
 * password. ConnectionFailed and WifiConfigSuccess close the progress dialog and show a snackbar
 * or a success dialog. The adapter, scan callback, scan job and communication helper are handed to
 * the view model as shared state.
 */
package app.wifi.coroutines

import android.bluetooth.BluetoothManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import app.ble.VgBleDevice
import app.communication.CommunicationArgs
import app.logging.Logger2
import app.state.ConnectionState
import app.viewmodel.BleScanCallback
import app.viewmodel.scanLeDevices
import app.viewmodel.UpdateSsidNameContinuation
import app.viewmodel.WifiConfigStateCollector
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.view.custom.VgTextInputEditText
import com.lorriro.smart.view.wifi.WiFiSettingsFragment
import com.lorriro.smart.webservice.configuration.UpdateSsidNameRequest
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class CollectStatesLambda(private val fragment: WiFiSettingsFragment) {

    suspend fun collectStates() {
        // whenStarted runs the block once the lifecycle is at least STARTED and suspends it while
        // the lifecycle is below that.
        fragment.whenStarted {
            // A state matching none of the branches below is ignored.
            fragment.getViewModel().pairingStateLive.collect { state ->
                if (state is ConnectionState.Scanning) {
                    Logger2.debug("WiFiSettingsFragment", "collectStates: ScanLeDevices")
                    fragment.getViewModel().apply {
                        // A missing BluetoothManager or adapter gives null; this then posts
                        // ConnectionFailed, and return@collect ends handling of this state only,
                        // so collection goes on.
                        bluetoothAdapter = ContextCompat.getSystemService(
                            fragment.requireActivity(),
                            BluetoothManager::class.java
                        )?.adapter
                        if (bluetoothAdapter == null) {
                            updateState(
                                ConnectionState.ConnectionFailed(
                                    R.string.bluetooth_does_not_support
                                )
                            )
                            return@collect
                        }
                        leScanCallback = BleScanCallback(this)
                        // The scan runs in its own main-thread scope with a SupervisorJob, outside
                        // viewModelScope and the fragment lifecycle; its job is kept on the view
                        // model.
                        scanJob = CoroutineScope(SupervisorJob() + Dispatchers.Main)
                            .launch { scanLeDevices() }
                    }
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.connecting_product))
                } else if (state is ConnectionState.ScanningFinished) {
                    Logger2.debug(
                        "WiFiSettingsFragment",
                        "collectStates: ScanningFinished"
                    )
                    val device = state.bluetoothDevice
                    val vgBleDevice = VgBleDevice(device.name, 0, device.address)
                    val communicationArgs = CommunicationArgs(
                        fragment.requireActivity(),
                        fragment._myProduct,
                        vgBleDevice,
                    )
                    fragment.getViewModel().apply {
                        // Inverters (category 2) switch the arguments to mode 1, the binary frames, before
                        // BleCommunicationHelper is built from them.
                        if (communicationArgs.myProduct.categoryId == 2) {
                            communicationArgs.mode = 1
                        }
                        // The same arguments object, with any mode change above, is stored as
                        // connectionMonitor and used to build the helper.
                        connectionMonitor = communicationArgs
                        // The state moves to Connecting and the scan stops before the helper
                        // connects. The communication-state collector runs in viewModelScope,
                        // separate from this collection.
                        updateState(ConnectionState.Connecting)
                        stopScan()
                        communicationHelper = BleCommunicationHelper(communicationArgs)
                        communicationHelper.connect()
                        viewModelScope.launch { WifiConfigStateCollector(this@apply).collectCommunicationState() }
                    }
                } else if (state is ConnectionState.Connecting) {
                    Logger2.debug("WiFiSettingsFragment", "collectStates: Connecting")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.connecting_product))
                } else if (state is ConnectionState.Connected) {
                    Logger2.debug("WiFiSettingsFragment", "collectStates: Connected")
                    fragment.progressDialog.updateTitle(fragment.getString(R.string.saving_data))
                    // Credentials are read from the text fields when Connected arrives; each cast
                    // throws if its binding field is not a VgTextInputEditText.
                    fragment.getViewModel().sendWifiCredentials(
                        (fragment.binding.ssidField as VgTextInputEditText).text.toString(),
                        (fragment.binding.passwordField as VgTextInputEditText).text.toString()
                    )
                } else if (state is ConnectionState.ConnectionFailed) {
                    Logger2.debug(
                        "WiFiSettingsFragment",
                        "collectStates: ConnectionFailed"
                    )
                    fragment.progressDialog.dismiss()
                    fragment.vgSnackbar.showMessage(message = fragment.getString(state.errorMessage))
                    // Retry from the snackbar runs WiFiRefreshAction for this fragment.
                    fragment.vgSnackbar.onRetry = WiFiRefreshAction(fragment)
                } else if (state is ConnectionState.WifiConfigSuccess) {
                    Logger2.debug(
                        "WiFiSettingsFragment",
                        "collectStates: WifiConfigSuccess"
                    )
                    fragment.progressDialog.dismiss()
                    fragment.getSuccessDialog().configure(
                        title = fragment.getString(R.string.alert_success),
                        message = fragment.getString(R.string.wifi_credentials_saved_successfully),
                        positiveText = fragment.getString(R.string.ok),
                        drawableRes = R.drawable.img_dialog_success,
                    )
                    fragment.getSuccessDialog().onPositive = ProductDashboardNavigator(fragment)
                    fragment.getSuccessDialog().setCancelable(false)
                    fragment.getSuccessDialog().show()
                    val product = fragment.getViewModel().myProduct
                    val ssid =  fragment.getViewModel().ssid
                    // The SSID comes from the view model, not the text field, and is paired with
                    // the product's userAssetsId.
                    val updateSsidRequest = UpdateSsidNameRequest(product.userAssetsId, ssid)
                    // A null networkChecker or no connection skips the update silently, after the
                    // success dialog is already shown; otherwise it runs in viewModelScope.
                    if (fragment.networkChecker?.isConnected() == true) {
                        fragment.getViewModel().viewModelScope.launch {
                            UpdateSsidNameContinuation(fragment.getViewModel(), updateSsidRequest)()
                        }
                    }
                }
            }
        }
    }
}
