package stubs.device

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import mesh.MeshSecurity
import org.robolectric.Shadows.shadowOf

/**
 * Stands in for the Imagina fans of a CSR mesh and the one among them that bridges the phone into it (the peer of the
 * app's mesh layer, package mesh: BluetoothBridge, MeshWorkerThreads) on Robolectric's Bluetooth shadows, which are
 * test scope: hence this test source root. It offers the bridge's GATT service (0xFEF1, a write and a notify
 * characteristic) and answers the frames the app writes: its type byte, its data and, once the mesh has a network key
 * (MeshSecurity "NETKEY"), an 8-byte signature, which its answers carry too.
 * - Association layer (type 3), byte 0: 0 discovery on/off (each fan not in the mesh then reports its UUID hash: 1 +
 *   hash), 2 + hash associates that fan (progress 3 + percent, then 4 + its new device id), 15 + hash makes it blink.
 * - Model messages (type 0: sequence, source id, destination id, opcode, payload) to a fan's id or a group of it:
 *   config reset (4) takes it out of the mesh; light get (0x20) is answered with 0x21 level, red, green, blue;
 *   firmware get (0x22) with 0x23 major, minor; group set (0x24 model, 0, group id) sets the model's group and is
 *   answered with 0x25 and the same payload; block data (115) in the fan's ASCII commands: the reads F0 power, F1
 *   mode, F2 timer, F4 speed, L0 light, L1 mood are answered with the value's byte, and each write with the report of
 *   what it set (F0/F1/F2/F4/L0/L1 and a digit, L2 and the light level's byte): VF0/1 power, VFL speed, VB breeze,
 *   VT timer hours, VI0/1 intelligent mode (mode 4), VPP0/1 light, VA0/1/2 mood off/white (4)/colour (5), VYM sensor
 *   mood 1-3, VL level, VR level red green blue.
 */
class MeshBridge(vararg hashes: Int) {
    /** A fan in the bridge's range: its 31-bit UUID hash, its mesh id (0 until associated) and its state. */
    class Fan(val hash: Int) {
        @Volatile var id = 0
        val groups = HashMap<Int, Int>()
        @Volatile var blinks = 0
        var power = 0; var mode = 0; var timer = 0; var speed = 1
        var light = 0; var mood = 0; var level = 0; var rgb = intArrayOf(0, 0, 0)
    }

    val fans = hashes.map { Fan(it) }
    private var nextId = 0x0101
    @Volatile private var discovering = false
    private val notify = BluetoothGattCharacteristic(UUID.fromString("0000fef3-0000-1000-8000-00805f9b34fb"),
        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ).apply {
        addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
    }
    private val written = LinkedBlockingQueue<ByteArray>()
    /** The app puts each frame on this characteristic before it asks the link to write it: each is kept in order. */
    private val write = object : BluetoothGattCharacteristic(UUID.fromString("0000fef2-0000-1000-8000-00805f9b34fb"),
        BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE) {
        override fun setValue(value: ByteArray?): Boolean = super.setValue(value).also { value?.let { written.put(it.copyOf()) } }
    }
    @Volatile private var running = true
    private var link: Pair<BluetoothGatt, String>? = null

    /** Offers the bridge's service on [gatt] (the app's connection to it), reports the link up and answers the app. */
    fun serve(gatt: BluetoothGatt, address: String) {
        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(BluetoothGattService(UUID.fromString("0000fef1-0000-1000-8000-00805f9b34fb"),
            BluetoothGattService.SERVICE_TYPE_PRIMARY).apply { addCharacteristic(write); addCharacteristic(notify) })
        shadow.notifyConnection(address)
        link = gatt to address
        thread(isDaemon = true) {
            while (running) {
                val bytes = written.poll(10, TimeUnit.MILLISECONDS) ?: continue
                Thread.sleep(10) // the app's write completes before the answer comes
                val signed = MeshSecurity.keys.containsKey("NETKEY")
                val body = if (signed) bytes.copyOfRange(0, bytes.size - 8) else bytes
                val frame = body.copyOfRange(1, body.size)
                val answers = if (body[0].toInt() == 3) association(frame) else model(frame)
                for (answer in answers) {
                    @Suppress("DEPRECATION")
                    notify.value = if (signed) answer + MeshSecurity.signMessage(answer, "NETKEY") else answer
                    @Suppress("DEPRECATION")
                    shadow.gattCallback.onCharacteristicChanged(gatt, notify)
                }
            }
        }
    }

    /** Ends the link to the app, as the bridge fan does when the app's session with it is over. */
    fun drop() {
        link?.let { (gatt, address) -> shadowOf(gatt).notifyDisconnection(address) }
        link = null
    }

    fun stop() {
        running = false
    }

    private fun int(bytes: ByteArray, at: Int, length: Int) = (0 until length).sumOf { (bytes[at + it].toInt() and 0xFF) shl (8 * it) }
    private fun le(value: Int, length: Int) = ByteArray(length) { (value shr (8 * it)).toByte() }

    private fun association(data: ByteArray): List<ByteArray> {
        val fan = if (data.size >= 5) fans.firstOrNull { it.hash == int(data, 1, 4) } else null
        return when (data[0].toInt()) {
            0 -> {
                discovering = data[1].toInt() == 1
                if (discovering) fans.filter { it.id == 0 }.map { byteArrayOf(3, 1) + le(it.hash, 4) } else emptyList()
            }
            2 -> if (fan == null) emptyList() else {
                fan.id = nextId++
                listOf(byteArrayOf(3, 3, 50), byteArrayOf(3, 4) + le(fan.id, 2))
            }
            15 -> emptyList<ByteArray>().also { fan?.let { it.blinks++ } }
            else -> emptyList()
        }
    }

    private fun model(data: ByteArray): List<ByteArray> {
        val source = int(data, 3, 2)
        val destination = int(data, 5, 2)
        val opcode = data[7]
        val payload = data.copyOfRange(8, data.size)
        return fans.filter { it.id != 0 && (it.id == destination || destination in it.groups.values) }.mapNotNull { fan ->
            val answer: ByteArray? = when (opcode.toInt()) {
                4 -> null.also { fan.id = 0; fan.groups.clear() }
                0x20 -> byteArrayOf(0x21, fan.level.toByte()) + fan.rgb.map { it.toByte() }
                0x22 -> byteArrayOf(0x23, 2, 5)
                0x24 -> byteArrayOf(0x25) + payload.also { fan.groups[it[0].toInt()] = int(it, 2, 2) }
                115 -> byteArrayOf(115) + block(fan, payload)
                else -> null
            }
            answer?.let { byteArrayOf(0) + le(0, 3) + le(fan.id, 2) + le(source, 2) + it }
        }
    }

    /** A block command to [fan]: a read's value, or the report of what a write set. */
    private fun block(fan: Fan, bytes: ByteArray): ByteArray {
        val text = String(bytes, Charsets.ISO_8859_1)
        fun report(name: String, value: Int) = (name + value).toByteArray()
        return when {
            text == "F0" -> byteArrayOf(fan.power.toByte())
            text == "F1" -> byteArrayOf(fan.mode.toByte())
            text == "F2" -> byteArrayOf(fan.timer.toByte())
            text == "F4" -> byteArrayOf(fan.speed.toByte())
            text == "L0" -> byteArrayOf(fan.light.toByte())
            text == "L1" -> byteArrayOf(fan.mood.toByte())
            text.startsWith("VFL") -> { fan.speed = text.substring(3).toInt(); fan.power = 1; fan.mode = 0; report("F4", fan.speed) }
            text.startsWith("VF") -> { fan.power = text.substring(2).toInt(); report("F0", fan.power) }
            text.startsWith("VB") -> { fan.mode = text.substring(2).toInt(); if (fan.mode != 0) fan.power = 1; report("F1", fan.mode) }
            text.startsWith("VT") -> { fan.timer = text.substring(2).toInt(); report("F2", fan.timer) }
            text.startsWith("VI") -> { fan.mode = if (text.substring(2) == "1") 4 else 0; report("F1", fan.mode) }
            text.startsWith("VPP") -> { fan.light = text.substring(3).toInt(); report("L0", fan.light) }
            text.startsWith("VA") -> { fan.mood = listOf(0, 4, 5)[text.substring(2).toInt()]; report("L1", fan.mood) }
            text.startsWith("VYM") -> { fan.mood = text.substring(3).toInt(); report("L1", fan.mood) }
            text.startsWith("VL") -> { fan.level = bytes[2].toInt() and 0xFF; "L2".toByteArray() + bytes[2] }
            text.startsWith("VR") -> {
                fan.level = bytes[2].toInt() and 0xFF
                fan.rgb = intArrayOf(bytes[3].toInt() and 0xFF, bytes[4].toInt() and 0xFF, bytes[5].toInt() and 0xFF)
                "L2".toByteArray() + bytes[2]
            }
            else -> byteArrayOf(0)
        }
    }
}
