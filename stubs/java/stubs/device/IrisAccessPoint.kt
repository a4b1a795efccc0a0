/*
 * Stand-in for an Iris heater on its own access point (192.168.1.1:8001, pointed here by app.config.HostSettings
 * "iris"), which can't be had here: a TCP server on loopback that takes the app's frames (what arrives before a pause)
 * as the heater does. A Wi-Fi change comes as Base64 of the JSON command AES/CBC-encrypted with the product's key and
 * iv; the provisioning frames come plain: the configuration ({"config": {"mod", "sn", "VG008"}}), the clock
 * ("VG008:yyyyMMddHHmmss", echoed) and the network ({"wifi": ...}). A configuration or network for its own serial
 * number is kept and answered {"status":"1"}. The dashboard's frames come plain too: "once_read" and each "VGnnn:value"
 * setting (kept in [fields]) are answered with the heater's state, {"VG029": fields}, encrypted as the app decrypts a
 * socket answer (AES/CBC, the text filled up with spaces to whole blocks, Base64). Anything else gets
 * {"status":"0"}. On the port of the new network (3333) it is the heater that IrisSmartConfig brought there.
 */
package stubs.device

import java.io.Closeable
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import org.json.JSONObject

class IrisAccessPoint(private val serial: String, private val key: String, private val iv: String, port: Int = 8001) : Closeable {
    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())

    /** The network the heater was told to join. */
    @Volatile var ssid: String? = null
        private set
    @Volatile var password: String? = null
        private set
    /** The model and clock the app's configuration gave it. */
    @Volatile var model: String? = null
        private set
    @Volatile var clock: String? = null
        private set
    /** The heater's VG fields (a run fills them), as its dashboard reads and sets them. */
    val fields: MutableMap<String, String> = ConcurrentHashMap()

    init {
        thread(isDaemon = true, name = "iris-ap") {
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
            it.getOutputStream().apply { write(answer(frame.toString()).toByteArray()); flush() }
        }
    }

    private fun answer(frame: String): String {
        if (frame.startsWith("VG008:")) return frame.also { clock = it.removePrefix("VG008:") }
        if (frame == "once_read" || Regex("VG\\d{3}:.*").matches(frame)) {
            if (frame != "once_read") fields[frame.substringBefore(':')] = frame.substringAfter(':')
            val state = JSONObject().put("VG029", JSONObject(fields.toMap())).toString()
            return Base64.getEncoder().encodeToString(cipher("NoPadding", Cipher.ENCRYPT_MODE).doFinal(state.padEnd((state.length + 15) / 16 * 16).toByteArray()))
        }
        val command = try {
            JSONObject(frame.trim())
        } catch (e: Exception) {
            try {
                JSONObject(String(cipher("PKCS5Padding", Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(frame.trim()))))
            } catch (e: Exception) {
                null
            }
        }
        command?.optJSONObject("config")?.takeIf { it.optString("sn") == serial }?.let {
            model = it.optString("mod")
            clock = it.optString("VG008")
            return """{"status":"1"}"""
        }
        val wifi = command?.optJSONObject("wifi")
        if (wifi == null || wifi.optString("sn") != serial || wifi.optString("ssid").isEmpty()) return """{"status":"0"}"""
        ssid = wifi.optString("ssid")
        password = wifi.optString("pwd")
        return """{"status":"1"}"""
    }

    private fun cipher(padding: String, mode: Int): Cipher = Cipher.getInstance("AES/CBC/$padding").also {
        it.init(mode, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
    }

    override fun close() = server.close()
}
