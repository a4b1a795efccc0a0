/*
 * Stand-in for an Iris heater waiting for ESP-Touch (SmartConfig, the app's provisioning mode CF1), which can't be had
 * here: it takes the app's broadcast on loopback (UDP port 7001, where app.config.HostSettings "esptouch" points it), reads
 * the network from the frames' lengths as the heater does (guide code: runs of 515, 514, 513, 512 bytes; then one frame
 * a byte, 40 + (index mod 4) * 256 + value: the SSID's and password's lengths, the SSID, the password, the access
 * point's BSSID and the phone's IPv4 address), joins it and answers the phone (UDP port 18266) with its BSSID (6 bytes)
 * and IPv4 address (4 bytes). On that network it then serves the app's configuration (TCP port 3333) as IrisAccessPoint.
 */
package stubs.device

import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

class IrisSmartConfig(serial: String, key: String, iv: String, private val bssid: ByteArray = byteArrayOf(0xa4.toByte(), 0xcf.toByte(), 0x12, 0x0b, 0xc3.toByte(), 0x2d)) : Closeable {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 7001))

    /** The heater on the network it joined, serving the app's configuration. */
    val heater = IrisAccessPoint(serial, key, iv, 3333)

    /** The network the broadcast gave it, and the access point's BSSID. */
    @Volatile var ssid: String? = null
        private set
    @Volatile var password: String? = null
        private set
    @Volatile var apBssid: String? = null
        private set

    init {
        thread(isDaemon = true, name = "iris-esptouch") {
            val lengths = ArrayList<Int>()
            val packet = DatagramPacket(ByteArray(2048), 2048)
            while (!socket.isClosed) {
                try { socket.receive(packet) } catch (e: Exception) { break }
                lengths += packet.length
                val payload = decode(lengths) ?: continue
                val ssidLength = payload[0].toInt() and 0xff
                val passwordLength = payload[1].toInt() and 0xff
                ssid = String(payload, 2, ssidLength)
                password = String(payload, 2 + ssidLength, passwordLength)
                apBssid = payload.copyOfRange(2 + ssidLength + passwordLength, 8 + ssidLength + passwordLength)
                    .joinToString(":") { "%02x".format(it) }
                val answer = bssid + InetAddress.getLoopbackAddress().address
                socket.send(DatagramPacket(answer, answer.size, packet.address, 18266))
                break
            }
        }
    }

    /** The payload once every byte of it has come, guide code left out; null before. */
    private fun decode(lengths: List<Int>): ByteArray? {
        val guide = listOf(515, 514, 513, 512)
        val data = ArrayList<Byte>()
        var i = 0
        while (i < lengths.size) {
            val run = lengths.subList(i, minOf(i + 4, lengths.size))
            // a guide run (or the start of one, the rest still to come) carries nothing
            if (run == guide.subList(0, run.size)) { i += run.size; continue }
            // a data frame is taken when it holds the next index's slot
            if ((lengths[i] - 40) / 256 == data.size % 4) data += ((lengths[i] - 40) % 256).toByte()
            i++
        }
        if (data.size < 2) return null
        val size = 2 + (data[0].toInt() and 0xff) + (data[1].toInt() and 0xff) + 6 + 4
        return if (data.size >= size) data.subList(0, size).toByteArray() else null
    }

    override fun close() {
        socket.close()
        heater.close()
    }
}
