package stubs.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for a device's Bluetooth LE module (the peer of the app's BLE channel, communication/ble/BluetoothLeService)
 * on Robolectric's Bluetooth shadows, which are test scope: hence this test source root. It advertises itself to the
 * phone's scans, offers the module's GATT service, keeps the device's fields and answers each write in the framing the
 * app's channel reads:
 * - the text protocol: "SN:<serial>" is answered with the serial number, "SSID:<chunk>" and "PWD:<chunk>" with the
 *   chunk they carry, which it keeps (the app sends the last chunk first); "read:VGnnn" with the field's value,
 *   "VGnnn:<value>" (as any other "KEY:<value>": the clock VG008, the module code MOD, the position LAT and LON, the
 *   time zone TZ) sets the field and is answered with the value. A 20-character write holding '@' goes on in the
 *   next one; answers longer than 20 characters go in 19-character chunks ending '@' but the last, as the app sends.
 * - the inverter's 8-byte register frames FF lo hi REG PAGE RW FF FF (app/obd/CommandCache): RW 1 reads register
 *   PAGE * 256 + REG, RW 0 writes hi * 256 + lo to it; the answer repeats the frame's first six bytes with the
 *   register's value in the last two, low byte first. Register 0x0BC8 holds the serial's last four digits, which the
 *   app's handshake reads (app/dashboard2/EventCollector).
 */
class BleModule(private val serial: String) {
    private val read = BluetoothGattCharacteristic(UUID.fromString("0003cdd1-0000-1000-8000-00805f9b0131"),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val written = LinkedBlockingQueue<ByteArray>()
    /** The app puts each write's bytes on this characteristic before it asks the link to write them: each is kept in order. */
    private val write = object : BluetoothGattCharacteristic(UUID.fromString("0003cdd2-0000-1000-8000-00805f9b0131"),
        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
        override fun setValue(value: ByteArray?): Boolean = super.setValue(value).also { value?.let { written.put(it.copyOf()) } }
    }
    val ssid = StringBuilder()
    val password = StringBuilder()
    val fields = ConcurrentHashMap<String, String>()
    val registers = ConcurrentHashMap<Int, Int>().apply { serial.takeLast(4).toIntOrNull()?.let { put(0x0BC8, it) } }
    private val line = StringBuilder()
    @Volatile private var running = true

    /** Advertises the module at [address] to the phone: each LE scan [adapter] runs gets its advertisement. */
    fun advertise(adapter: BluetoothAdapter, address: String) {
        val device = adapter.getRemoteDevice(address).also { shadowOf(it).setName("VG-$serial") }
        shadowOf(adapter.bluetoothLeScanner).scanCallbacks.forEach {
            it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(device, null, -50, System.nanoTime()))
        }
    }

    /** Offers its service on [gatt] (the app's connection to it), reports the link up and answers what the app writes. */
    fun serve(gatt: BluetoothGatt, address: String) {
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(BluetoothGattService(UUID.fromString("0003cdd0-0000-1000-8000-00805f9b0131"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(read); addCharacteristic(write) })
        shadow.notifyConnection(address)
        thread(isDaemon = true) {
            while (running) {
                val bytes = written.poll(10, TimeUnit.MILLISECONDS) ?: continue
                Thread.sleep(10) // the app's write completes before the answer comes
                val answers = if (bytes.size == 8 && bytes[0] == 0xFF.toByte()) listOf(frame(bytes)) else text(String(bytes))
                answers.forEach { shadow.gattCallback.onCharacteristicChanged(gatt, read, it) }
            }
        }
    }

    private fun frame(request: ByteArray): ByteArray {
        fun at(i: Int) = request[i].toInt() and 0xFF
        val register = at(4) * 256 + at(3)
        if (at(5) == 0) registers[register] = at(2) * 256 + at(1)
        val value = registers[register] ?: 0
        return request.copyOf().also { it[6] = value.toByte(); it[7] = (value shr 8).toByte() }
    }

    private fun text(chunk: String): List<ByteArray> {
        if (chunk.length == 20 && chunk.contains("@")) {
            line.append(chunk.substringBefore("@"))
            return emptyList()
        }
        val command = line.append(chunk).toString().also { line.setLength(0) }
        val answer = answer(command) ?: return emptyList()
        val parts = if (answer.length > 20) answer.chunked(19) else listOf(answer)
        return parts.mapIndexed { i, part -> (if (i < parts.lastIndex) "$part@" else part).toByteArray() }
    }

    private fun answer(command: String): String? = when {
        command.startsWith("SN:") -> if (command.removePrefix("SN:") == serial) serial else "Auth_Failed"
        command.startsWith("SSID:") -> command.removePrefix("SSID:").also { ssid.insert(0, it) }
        command.startsWith("PWD:") -> command.removePrefix("PWD:").also { password.insert(0, it) }
        command.startsWith("read:VG") -> fields[command.removePrefix("read:")] ?: ""
        command.contains(":") -> command.substringAfter(":").also { fields[command.substringBefore(":")] = it }
        else -> null
    }

    fun stop() {
        running = false
    }
}
