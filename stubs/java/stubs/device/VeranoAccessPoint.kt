/*
 * Stand-in for a Verano heater on its own access point (10.10.100.254:8899, pointed here by app.config.HostSettings
 * "verano"), which can't be had here: a TCP server on loopback that takes the app's frames and answers as the heater
 * does. A frame is what arrives before a pause. The Wi-Fi change frame ("x", the SSID's length + 35 as a char, the
 * SSID padded with '#' to 32, the same for the password (a lone '#' for none), then "pz") makes it keep that network
 * and answer "xsuccesspz" (a malformed one "xfailpz"). Provisioning: "x", the id's length + 35, the product's
 * userAssetsId, '#'s, "rz" tells it its owner's product; "x", the SSID's length + 35, password and SSID, '#'s to 18,
 * "vz" its network; both are acknowledged by echoing them, as is any other frame (the address request "...nz").
 */
package stubs.device

import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import kotlin.concurrent.thread

class VeranoAccessPoint(port: Int = 8899) : Closeable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    /** The product id it was registered under. */
    @Volatile var userAssetsId: Int? = null
        private set

    /** The network the heater was told to join. */
    @Volatile var ssid: String? = null
        private set
    @Volatile var password: String? = null
        private set

    init {
        thread(isDaemon = true, name = "verano-ap") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { serve(socket) }
            }
        }
    }

    private fun serve(socket: Socket) = socket.use {
        val input = it.getInputStream()
        while (true) {
            it.soTimeout = 0
            val first = try { input.read() } catch (e: IOException) { -1 }
            if (first == -1) return
            val frame = StringBuilder().append(first.toChar())
            it.soTimeout = 150
            try {
                while (true) frame.append(input.read().takeIf { c -> c != -1 }?.toChar() ?: break)
            } catch (e: SocketTimeoutException) {
            }
            answer(frame.toString())?.let { reply -> it.getOutputStream().apply { write(reply.toByteArray()); flush() } }
        }
    }

    private fun answer(frame: String): String? {
        if (!frame.startsWith("x") || frame.length < 4) return null
        val length = frame[1].code - 35
        when {
            frame.endsWith("rz") -> userAssetsId = frame.substring(2, 2 + length).toIntOrNull()
            frame.endsWith("vz") -> frame.substring(2, frame.length - 2).trimEnd('#').let {
                ssid = it.takeLast(length)
                password = it.dropLast(length)
            }
        }
        if (!frame.endsWith("pz")) return frame
        val body = frame.substring(1, frame.length - 2)
        val ssidLength = body.getOrNull(0)?.code?.minus(35) ?: return "xfailpz"
        if (ssidLength !in 1..32 || body.length < 33 + 33) return "xfailpz"
        val passwordField = body.substring(33)
        val passwordLength = if (passwordField[0] == '#') 0 else passwordField[0].code - 35
        if (passwordLength !in 0..32) return "xfailpz"
        ssid = body.substring(1, 1 + ssidLength)
        password = passwordField.substring(1, 1 + passwordLength)
        return "xsuccesspz"
    }

    override fun close() = server.close()
}
