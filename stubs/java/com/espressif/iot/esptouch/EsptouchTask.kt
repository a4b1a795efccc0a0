/*
 * Stand-in for the ESP-Touch (SmartConfig) library, which no registry serves (JitPack only): the members that
 * app/viewmodel/InitiateSmartConfigJob calls. It sends the access point's SSID, BSSID and password as UDP frame
 * lengths to the host setting "esptouch" and collects the devices' answers on port 18266.
 */
package com.espressif.iot.esptouch

import android.content.Context
import app.config.HostSettings
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean

/*
 * Stand-in for the EspTouch (SmartConfig) library, which no registry the build uses serves (JitPack
 * only). It holds just the members app.viewmodel.initiateSmartConfig calls: that job runs the
 * broadcast loop itself and reads the task's state. Frames go as UDP datagrams to the host
 * "esptouch" of app.config.HostSettings (the LAN broadcast address by default, port 7001); a
 * device's answer (6 bytes BSSID + 4 bytes IPv4) is awaited on UDP port 18266.
 */

/** A provisioning run for one access point: public face of [EsptouchTaskRunner]. */
class EsptouchTask(apSsid: String, apBssid: String, apPassword: String, context: Context) {
    val task = EsptouchTaskRunner(apSsid, apBssid, apPassword, context)
}

/** What a run produced for one device. */
interface IEsptouchResult {
    val isSuc: Boolean
    val bssid: String
    val inetAddress: InetAddress?
    val isCancelled: Boolean
}

class EsptouchResult(
    override val isSuc: Boolean,
    override val bssid: String,
    override val inetAddress: InetAddress?,
    override var isCancelled: Boolean = false
) : IEsptouchResult

class EsptouchParameter {
    var expectTaskResultCount = 1
    val targetPort = 7001
    val listenPort = 18266
}

/** The run's state as the job drives it: flags, the access point's bytes, sender and listener. */
class EsptouchTaskRunner(apSsid: String, apBssid: String, apPassword: String, val context: Context) {
    val apSsid: ByteArray = apSsid.toByteArray()
    val apBssid: ByteArray = macBytes(apBssid)
    val apPassword: ByteArray = apPassword.toByteArray()
    val parameter = EsptouchParameter()
    val socketClient = UdpSocketClient(parameter)
    @Volatile var isExecuted = false
    @Volatile var isInterrupt = false
    @Volatile var isSuc = false
    val isCancelled = AtomicBoolean(false)
    var listenerThread: Thread? = null
    private val results = ArrayList<IEsptouchResult>()

    /** Answers received so far, or one failed result when none came. */
    fun getEsptouchResultList(): List<IEsptouchResult> = synchronized(results) {
        if (results.isEmpty()) listOf(EsptouchResult(false, "", null, isCancelled.get())) else ArrayList(results)
    }

    fun addResult(result: IEsptouchResult) {
        synchronized(results) {
            if (results.none { it.bssid == result.bssid }) results.add(result)
            isSuc = true
            if (results.size >= parameter.expectTaskResultCount) isInterrupt = true
        }
    }

    /** Stops sending and listening. */
    fun interrupt() {
        isInterrupt = true
        socketClient.close()
        listenerThread?.interrupt()
    }

    private fun macBytes(mac: String): ByteArray =
        mac.split(":").filter { it.isNotEmpty() }.map { it.toInt(16).toByte() }.toByteArray()
}

/** Sends frames whose lengths carry the code, as a SmartConfig receiver reads them. */
class UdpSocketClient(private val parameter: EsptouchParameter) {
    private val socket = DatagramSocket().apply { broadcast = true }
    private val target: InetAddress by lazy { InetAddress.getByName(HostSettings.host("esptouch", "255.255.255.255")) }

    fun sendData(data: Array<ByteArray>, offset: Int, count: Int) {
        for (i in offset until minOf(offset + count, data.size)) {
            if (socket.isClosed) return
            try {
                socket.send(DatagramPacket(data[i], data[i].size, target, parameter.targetPort))
                Thread.sleep(8)
            } catch (e: Exception) {
                return
            }
        }
    }

    fun close() = socket.close()
}

/** Guide code (four frames of falling length) and data code (one frame per byte, length = 40 + index slot + value). */
class EsptouchGenerator(apSsid: ByteArray, apBssid: ByteArray, apPassword: ByteArray, ip: InetAddress?) {
    val gcBytes2: Array<ByteArray> = Array(4) { ByteArray(515 - it) }
    val dcBytes2: Array<ByteArray>

    init {
        val payload = byteArrayOf(apSsid.size.toByte(), apPassword.size.toByte()) + apSsid + apPassword + apBssid +
            (ip?.address ?: ByteArray(4))
        dcBytes2 = Array(payload.size) { index ->
            ByteArray(40 + (index % 4) * 256 + (payload[index].toInt() and 0xff))
        }
    }
}

/** Waits for the devices' answers until the task is interrupted. */
class ListenerThread(private val task: EsptouchTaskRunner) : Thread("esptouch-listener") {
    override fun run() {
        val socket = try {
            DatagramSocket(task.parameter.listenPort).apply { soTimeout = 500 }
        } catch (e: SocketException) {
            return
        }
        socket.use {
            val buffer = ByteArray(64)
            while (!task.isInterrupt && !isInterrupted) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    it.receive(packet)
                } catch (e: SocketTimeoutException) {
                    continue
                } catch (e: Exception) {
                    return
                }
                if (packet.length < 10) continue
                val data = packet.data
                val bssid = (0 until 6).joinToString("") { i -> "%02x".format(data[packet.offset + i]) }
                val ip = InetAddress.getByAddress(data.copyOfRange(packet.offset + 6, packet.offset + 10))
                task.addResult(EsptouchResult(true, bssid, ip))
            }
        }
    }
}
