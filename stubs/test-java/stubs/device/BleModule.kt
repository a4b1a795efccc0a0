package stubs.device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.UUID
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for a device's Bluetooth LE module (the peer of the app's BLE channel, communication/ble/BluetoothLeService)
 * on Robolectric's Bluetooth shadows, which are test scope: hence this test source root. It offers the module's GATT
 * service and speaks the text protocol the app writes: "SN:<serial>" is answered with the serial number, "SSID:<chunk>"
 * and "PWD:<chunk>" with the chunk they carry, which it keeps.
 */
class BleModule(private val serial: String) {
    private val read = BluetoothGattCharacteristic(UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131"),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val write = BluetoothGattCharacteristic(UUID.fromString("0003cdd2-0000-1000-8000-00805f9b0131"),
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
    val ssid = StringBuilder()
    val password = StringBuilder()
    @Volatile private var running = true

    /** Offers its service on [gatt] (the app's connection to it), reports the link up and answers what the app writes. */
    fun serve(gatt: BluetoothGatt, address: String) {
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(BluetoothGattService(UUID.fromString("0003cdd0-0000-1000-8000-00805f9b0131"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(read); addCharacteristic(write) })
        shadow.notifyConnection(address)
        thread(isDaemon = true) {
            var last: ByteArray? = null
            while (running) {
                val written = shadow.latestWrittenBytes
                if (written != null && written !== last) {
                    last = written
                    answer(String(written))?.let { shadow.gattCallback.onCharacteristicChanged(gatt, read, it.toByteArray()) }
                }
                Thread.sleep(10)
            }
        }
    }

    private fun answer(command: String): String? = when {
        command.startsWith("SN:") -> if (command.removePrefix("SN:") == serial) serial else "Auth_Failed"
        command.startsWith("SSID:") -> command.removePrefix("SSID:").also { ssid.insert(0, it) }
        command.startsWith("PWD:") -> command.removePrefix("PWD:").also { password.insert(0, it) }
        else -> null
    }

    fun stop() {
        running = false
    }
}
