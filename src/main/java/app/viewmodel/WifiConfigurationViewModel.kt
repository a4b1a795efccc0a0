/*
 * Sends Wi-Fi credentials to a product through communicationHelper. Over Wi-Fi Direct it sends one
 * encoded socket command. Over BLE it sends SSID chunks, then password chunks, one command at a
 * time. Each handle method drops the chunk just sent and sends the next. After the last password
 * chunk, a delayed coroutine stops communication and publishes WifiConfigSuccess on pairingState.
 * The validation methods report input problems on errorState.
 */
package app.viewmodel

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import app.ble.BleCommand
import app.ble.SocketCommand
import app.communication.CommunicationArgs
import app.data.MyProduct
import app.model.BottomSheetSelectionItem
import app.network.ApiUtil
import app.nous.communication.AesCipher
import app.repository.ProductDataSource
import app.state.ConnectionState
import app.state.PasswordState
import app.util.InfoItemAdder
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smart.communication.direct.WifiDirectCommunicationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Base64

class WifiConfigurationViewModel(
    val pairingState: MutableStateFlow<ConnectionState>,
    private val errorState: MutableStateFlow<PasswordState>,
    val apiUtil: ApiUtil,
    val wifiRepository: ProductDataSource
) : ViewModel() {
    var bluetoothAdapter: BluetoothAdapter? = null
    companion object {
        val TAG = WifiConfigurationViewModel::class.java.canonicalName as String
    }
    var extendedTimeout: Boolean = false
    lateinit var resources: Resources
    lateinit var communicationHelper: communication.CommunicationHelper
    lateinit var myProduct: MyProduct
    lateinit var leScanCallback: BleScanCallback
    fun updateState(newState: ConnectionState) {
        pairingState.value = newState
    }
    var scanJob: Job? = null
    var connectionMonitor: CommunicationArgs? = null
    val pairingStateLive = pairingState
    val errorStateLive = errorState
    var ssid = ""
    var wifiInfo: BottomSheetSelectionItem? = null
    private var password: String = ""
    var ssidChunks: MutableList<String> = arrayListOf()
    var passwordChunks: MutableList<String> = arrayListOf()

    /**
     * This is a separate scope on the Default dispatcher, distinct from the androidx
     * viewModelScope. The delayed completion steps run here.
     */
    private val viewModelScope = CoroutineScope(Dispatchers.Default)

    /**
     * Every command is sent with the helper's three boolean flags set to false.
     */
    fun sendCommand(command: Any) { communicationHelper.sendCommand(command, false, false, false) }
    /**
     * Chunks are sent from the end of the list. For example, a 19-character SSID becomes chunks of
     * 15 and 4 characters, and the 4-character chunk goes first. This call removes that sent
     * chunk.
     */
    fun handleSsidConfiguration() {
        if (ssidChunks.isNotEmpty()) ssidChunks.removeAt(ssidChunks.lastIndex)
        if (ssidChunks.isNotEmpty()) {
            sendSsidChunk()
        } else {
            passwordChunks = password.chunked(16).toMutableList()
            // An empty password still yields one chunk, so "PWD:" is sent with nothing after it.
            if (passwordChunks.isEmpty()) passwordChunks = mutableListOf("")
            sendPasswordChunk()
            // When more password chunks remain, handlePasswordConfiguration finishes the sequence.
            if (passwordChunks.size > 1) return
            viewModelScope.launch {
                // Waits 15 s when extendedTimeout is set, otherwise 3 s. Unlike the multi-chunk
                // path, this one does not check the current state before reporting success.
                delay(if (extendedTimeout) 15000 else 3000)
                stopCommunication()
                updateState(ConnectionState.WifiConfigSuccess)
            }
        }
    }

    fun validateCredentials(ssid: String, password: String): Boolean {
        // && short-circuits, so an empty SSID skips the password check and leaves the EmptySSID
        // error on errorState.
        return validateSsid(ssid, true) && validatePassword(password, true)
    }

    /**
     * This is false when wifiInfo is null.
     */
    fun hasNoErrorCode() = wifiInfo?.id == 0

    fun validatePassword(ssidPassword: String, showError: Boolean): Boolean {
        // Unless hasNoErrorCode holds, any password passes, including an empty one, and errorState
        // is left untouched.
        if (!hasNoErrorCode()) return true
        if (ssidPassword.isEmpty()) {
            errorState.value = PasswordState.EmptyPassword(showError)
            return false
        }
        errorState.value = PasswordState.Submitted
        return true
    }

    fun validateSsid(ssid: String, showError: Boolean): Boolean {
        if (ssid.isEmpty()) {
            errorState.value = PasswordState.EmptySSID(showError)
            return false
        }
        errorState.value = PasswordState.Changed
        return true
    }

    fun sendWifiCredentials(ssid: String, password: String) {
        this.ssid = ssid
        this.password = password
        when (communicationHelper) {
            is WifiDirectCommunicationHelper -> {
                val productName = myProduct.productName
                if (productName?.contains("VERANO") == true) {
                    // Length-prefixed SSID and password, each padded with '#' to 32 characters
                    var preCommand = "x" + (ssid.length + 35).toChar() + ssid
                    preCommand += "".padEnd(32 - ssid.length, '#')
                    // With an empty password, a single '#' takes the place of the length character
                    // before the 32 padding characters. A password over 32 characters gets no
                    // padding.
                    val command = if(password.isEmpty())
                        "$preCommand#" + "".padEnd(32, '#')
                    else
                        "$preCommand" + (password.length + 35).toChar() + password + "".padEnd((32 - password.length).coerceAtLeast(0), '#')
                    val encryptedCommand = InfoItemAdder.encode(command, "pz")
                    // If encode returns null, nothing is sent and no state changes.
                    if (encryptedCommand != null) {
                        sendCommand(SocketCommand(commandId = 2025, command = encryptedCommand))
                    }
                } else if (productName?.contains("IRIS") == true) {
                    // serialNumber, key and iv must be non-null, or !! throws.
                    val sNo = myProduct.serialNumber!!
                    var jsonObj: JSONObject? = null
                    try {
                        jsonObj = JSONObject()
                        val wifiJsonObj = JSONObject()
                        wifiJsonObj.put("ssid", ssid)
                        wifiJsonObj.put("pwd", password)
                        wifiJsonObj.put("sn", sNo)
                        // The payload shape is {"wifi":{"ssid":…,"pwd":…,"sn":…}}.
                        jsonObj.put("wifi", wifiJsonObj)
                    }catch (ex: Exception) { }
                    val jsonStr = jsonObj.toString()
                    val sData: ByteArray = jsonStr.toByteArray()
                    val key = myProduct.key!!
                    val iv = myProduct.iv!!
                    val encData = AesCipher.encrypt(key, iv, sData)
                    // The serialized JSON is AES-encrypted with key and iv and sent as Base64 text
                    // under the same command id as the other branch.
                    val base64enData = Base64.getEncoder().encode(encData)
                    val command = String(base64enData)
                    sendCommand(SocketCommand(commandId = 2025, command = command))
                }
            }
            is BleCommunicationHelper -> {
                // An empty SSID gives no chunks, so sendSsidChunk sends nothing and the sequence
                // never starts.
                ssidChunks = ssid.chunked(15).toMutableList()
                sendSsidChunk()
            }
            else -> {}
        }
    }

    private fun sendPasswordChunk() {
        // Password chunks use command id 2021 and the "PWD:" prefix; SSID chunks use 2020 and
        // "SSID:".
        val passwordChunk = "PWD:${passwordChunks.last()}"
        sendCommand(BleCommand(2021, passwordChunk))
    }

    private fun sendSsidChunk() {
        if (ssidChunks.isNotEmpty()) {
            val ssidChunk = "SSID:${ssidChunks.last()}"
            sendCommand(BleCommand(2020, ssidChunk))
        }
    }

    fun handlePasswordConfiguration() {
        if (passwordChunks.isNotEmpty()) passwordChunks.removeAt(passwordChunks.lastIndex)
        if (passwordChunks.isNotEmpty()) {
            sendPasswordChunk()
        } else {
            viewModelScope.launch {
                delay(if (extendedTimeout) 15000 else 3000)
                // Success is reported only if the state is still Disconnecting after the delay;
                // otherwise nothing is published.
                if (pairingState.value == ConnectionState.Disconnecting) {
                    stopCommunication()
                    updateState(ConnectionState.WifiConfigSuccess)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun stopScan() {
        scanJob?.cancel()
        // leScanCallback is read only when both the adapter and its scanner are non-null, so it
        // must be set before that case.
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(leScanCallback)
    }

    fun stopCommunication() {
        // The helper is destroyed only if it was ever assigned, and the scan is stopped either
        // way.
        if (::communicationHelper.isInitialized) communicationHelper.destroy()
        stopScan()
    }
}
