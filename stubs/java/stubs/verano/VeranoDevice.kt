/*
 * Stand-in for a Verano heater's own Wi-Fi socket (the app's direct mode, 10.10.100.254:8899), which can't be had
 * here: a TCP server on loopback, on the heater's port 8899 (the run points the host setting lorriro.host.verano at
 * it), that speaks the app's 20-character frames ("x...z", values sent as char(value + 35)).
 * The kind of a frame is its character 18: a read (a..e) is answered with the frame the device holds for reply
 * 201..205; a schedule/mode/temperature write (y) becomes its 202 frame and a schedule-days write (o) its 203 frame.
 * Every other write (clock u, mode n, energy reset w, dry heat) is kept and answered with nothing, as the app
 * expects of a write. Each frame received is recorded for the run to read.
 */
package stubs.verano

import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class VeranoDevice private constructor(private val server: ServerSocket) {

    /** The frames the device answers to the reads, by reply id (201..205); a run may set them as the device would. */
    val replies = ConcurrentHashMap<Int, String>()

    /** Every frame the device received, in order. */
    val received = CopyOnWriteArrayList<String>()

    val host: String get() = server.inetAddress.hostAddress
    val port: Int get() = server.localPort

    fun stop() = server.close()

    private fun serve(socket: Socket) = socket.use {
        val input = it.getInputStream()
        val output = it.getOutputStream()
        while (true) {
            val frame = readFrame(input) ?: return
            received += frame
            val kind = frame.getOrNull(18)
            val reply = when (kind) {
                in 'a'..'e' -> replies[201 + (kind!! - 'a')]
                'y' -> { replies[202] = frame; null }
                'o' -> { replies[203] = frame; null }
                else -> null
            }
            if (reply != null) output.write(reply.toByteArray(Charsets.ISO_8859_1))
            output.flush()
        }
    }

    /** A frame runs from 'x' to the next 'z'. */
    private fun readFrame(input: InputStream): String? {
        val frame = StringBuilder()
        while (true) {
            val c = input.read()
            if (c == -1) return null
            if (frame.isEmpty() && c != 'x'.code) continue
            frame.append(c.toChar())
            if (c == 'z'.code) return frame.toString()
        }
    }

    companion object {
        fun start(port: Int = 8899): VeranoDevice {
            val server = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 5) }
            val device = VeranoDevice(server)
            thread(isDaemon = true, name = "verano-device") {
                while (!device.server.isClosed) {
                    val socket = try { device.server.accept() } catch (e: Exception) { break }
                    thread(isDaemon = true) { try { device.serve(socket) } catch (e: Exception) {} }
                }
            }
            return device
        }
    }
}
