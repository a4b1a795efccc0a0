package app.viewmodel

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ble.BleCommand
import app.ble.VgBleDevice
import app.communication.CommunicationArgs
import app.data.MyProduct
import app.obd.CommandCache
import app.state.ScanState
import app.ui.adapter.OptionAdapter2
import com.lorriro.smart.communication.ble.BleCommunicationHelper
import com.lorriro.smartv2.R
import communication.CommunicationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import repository.local.MyProductsDbRepository

/**
 * Configures a product over BLE, for the add-product configuration step and for reconfiguration:
 * scans for the product's module, lists what it finds, and on the user's pick connects and runs
 * the command sequence of [ReconfigurationCommunicationStateCollector] (serial, date, module code,
 * Wi-Fi SSID and password, location, time zone). The screens follow [state].
 */
class ReconfigurationViewModel(
    val repository: MyProductsDbRepository,
    val resources: Resources,
) : ViewModel() {

    private val scanState = MutableStateFlow<ScanState>(ScanState.Loading)
    val state: StateFlow<ScanState> = scanState

    val bleDeviceAdapter = OptionAdapter2()
    lateinit var communicationHelper: CommunicationHelper
    var connection: CommunicationArgs? = null
    var deviceInfo: MyProduct? = null
    var ipAddress: String? = null

    /** The Wi-Fi network the product joins; null sends no Wi-Fi step. */
    var ssid: String? = null
    var password: String? = null
    var latitude: String? = null
    var longitude: String? = null

    var ssidCandidates: MutableList<String> = arrayListOf()
    var passwordCandidates: MutableList<String> = arrayListOf()
    var configSuccessJob: Job? = null
    private var locationJob: Job? = null
    private var sortJob: Job? = null
    private var bluetoothAdapter: BluetoothAdapter? = null

    private val scanCallback = object : ScanCallback() {
        @SuppressLint("MissingPermission")
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            val name = result.device.name ?: return
            val items = bleDeviceAdapter.items
            val known = items.indexOfFirst { it.address == result.device.address }
            viewModelScope.launch {
                if (known >= 0) {
                    items[known].rssi = result.rssi
                } else {
                    items.add(VgBleDevice(name, result.rssi, result.device.address))
                    bleDeviceAdapter.notifyItemInserted(items.size - 1)
                    emitState(ScanState.Success)
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            emitState(ScanState.ScanningFailed(R.string.bluetooth_not_available))
        }
    }

    fun emitState(newState: ScanState) {
        scanState.value = newState
    }

    /** Scans for BLE modules; each one found is listed and the list is re-sorted every 5 s. */
    @SuppressLint("MissingPermission")
    fun startLeScan(bluetoothManager: BluetoothManager?, categoryId: Int?) {
        val adapter = bluetoothManager?.adapter
        if (adapter == null || !adapter.isEnabled || adapter.bluetoothLeScanner == null) {
            emitState(ScanState.ScanningFailed(R.string.bluetooth_not_available))
            return
        }
        bluetoothAdapter = adapter
        bleDeviceAdapter.items.clear()
        bleDeviceAdapter.notifyDataSetChanged()
        adapter.bluetoothLeScanner.startScan(scanCallback)
        sortJob?.cancel()
        sortJob = viewModelScope.launch { AutoSortDeviceListLambda(this@ReconfigurationViewModel)() }
    }

    @SuppressLint("MissingPermission")
    private fun stopLeScan() {
        sortJob?.cancel()
        bluetoothAdapter?.bluetoothLeScanner?.stopScan(scanCallback)
    }

    /** Connects to the picked module and starts the command sequence once the link is up. */
    fun startCommunication(args: CommunicationArgs) {
        stopLeScan()
        connection = args
        communicationHelper = BleCommunicationHelper(args)
        emitState(ScanState.Scanning)
        viewModelScope.launch { collectCommunicationStateFlow(this@ReconfigurationViewModel) }
        communicationHelper.connect()
    }

    fun disconnect() {
        locationJob?.cancel()
        configSuccessJob?.cancel()
        if (::communicationHelper.isInitialized) communicationHelper.destroy()
    }

    fun onDisconnected() {
        stopLeScan()
        bleDeviceAdapter.items.clear()
        bleDeviceAdapter.notifyDataSetChanged()
    }

    fun sendCommand(commandId: Int, command: String) {
        communicationHelper.sendCommand(BleCommand(commandId, command), false, false, false)
    }

    /** The product's own authentication-failure message (heater, pump, plug), else the common one. */
    fun getAuthFailureMessage(): Int = when (connection?.myProduct?.categoryId) {
        1 -> R.string.heater_auth_failed
        4 -> R.string.pump_auth_failed
        6 -> R.string.plug_auth_failed
        else -> R.string.auth_failed
    }

    /** The inverter's battery count, the multiplier its capacity registers take (1 when unknown). */
    fun getFirmwareVersion(): Int = connection?.myProduct?.batteryCount?.takeIf { it > 0 } ?: 1

    /** The SSID goes in 15-character chunks, sent last chunk first. */
    fun buildSsidCandidates() {
        ssidCandidates = ssid!!.chunked(15).toMutableList()
    }

    fun sendSsid() = sendCommand(2020, "SSID:${ssidCandidates.last()}")

    fun sendPassword() = sendCommand(2021, "PWD:${passwordCandidates.last()}")

    fun sendLatitude() = sendCommand(2022, "LAT:${latitude ?: connection?.myProduct?.latitude ?: ""}")

    /** Longitude a second after the latitude, then the time zone and the closing of the link. */
    fun startLongitudeCommandJob() {
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            delay(1000)
            sendCommand(2023, "LON:${longitude ?: connection?.myProduct?.longitude ?: ""}")
            TimezoneCommandCoroutine(this@ReconfigurationViewModel).run()
        }
    }

    fun sendTimeZoneCommand() {
        val product = connection?.myProduct
        sendCommand(2024, "TZ:${product?.gmtOffset ?: deviceInfo?.gmtOffset ?: ""}")
    }

    /** The inverter keeps what was written once its settings page is written to flash. */
    fun sendFlashWriteCommand() {
        val command = CommandCache.CommandBuilder.parseHex("0xFF 0x01 0x00 0x2A 0x0C 0x00 0xFF 0xFF")
        communicationHelper.sendCommand(BleCommand(206, command, 90L), false, false, false)
    }

    /** Replies the sequence does not branch on: the flash write ends the inverter's configuration. */
    fun handleCommandResponse(lastCommand: BleCommand<*>) {
        if (lastCommand.commandId == 206) startConfigSuccessJob()
    }

    override fun onCleared() {
        stopLeScan()
        disconnect()
        super.onCleared()
    }
}
