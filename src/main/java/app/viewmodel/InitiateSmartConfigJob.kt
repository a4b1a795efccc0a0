/*
 * Runs an EspTouch smart-config broadcast on the IO dispatcher and reports the outcome through
 * setState. The SSID, BSSID and password are encoded by EsptouchGenerator together with the
 * phone's own IPv4 address. A ListenerThread is attached to the inner task before sending starts.
 * The first round alternates guide-code bursts with three-byte data-code slices for up to 45 s. A
 * second round waits up to 15 s more before the task is interrupted. The first result then selects
 * either EspTouchConnectionSuccess, carrying a short bssid and the device IP, or PendingState.
 */
package app.viewmodel

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.alert.ConnectionState
import app.logging.Logger2
import com.espressif.iot.esptouch.EsptouchGenerator
import com.espressif.iot.esptouch.EsptouchTask
import com.espressif.iot.esptouch.IEsptouchResult
import com.espressif.iot.esptouch.ListenerThread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.Locale

internal fun IrisConfigurationViewModel.initiateSmartConfig(apSsid: String, apBssid: String, apPassword: String, context: Context) {
    viewModelScope.launch(Dispatchers.IO) {
       Logger2.debug("IrisConfigurationViewModel","apSsid :$apSsid apBssid :$apBssid")
        val espTouchTask = EsptouchTask(apSsid, apBssid, apPassword, context)
        val task = espTouchTask.task
        // The inner task may run only once: isExecuted is set right after this check, so a second
        // run of the same task throws.
        if (task.isExecuted) {
            throw IllegalStateException("the Esptouch task could be executed only once")
        }
        task.isExecuted = true
        // Exactly one result is expected, and only results[0] is read further down.
        task.parameter.expectTaskResultCount = 1
        Log.d("__EsptouchTask", "execute()")
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw RuntimeException("Don't call the esptouch Task at Main(UI) thread directly.")
        }
        // Wi-Fi IPv4 address comes as an int with its bytes in reverse order
        val wifiIp = (task.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo.ipAddress
        val ipBuilder = StringBuilder()
        val ipBytes = ByteArray(4)
        for (i in 0 until 4) {
            ipBytes[i] = (wifiIp ushr (3 - i) * 8 and 0xff).toByte()
        }
        for (i in 3 downTo 0) {
            ipBuilder.append(ipBytes[i].toInt() and 0xff)
            if (i > 0) {
                ipBuilder.append(".")
            }
        }
        // On UnknownHostException the generator receives a null local address instead.
        val localInetAddress: InetAddress? = try {
            InetAddress.getByName(ipBuilder.toString())
        } catch (e: UnknownHostException) {
            e.printStackTrace()
            null
        }
        Log.i("__EsptouchTask", "localInetAddress: $localInetAddress")
        val generator = EsptouchGenerator(task.apSsid, task.apBssid, task.apPassword, localInetAddress)
        // The listener is attached to the task and started before any packet is sent.
        val listenerThread = ListenerThread(task)
        task.listenerThread = listenerThread
        listenerThread.start()
        // Broadcast guide code and data code until a device answers or the timeouts run out
        var results: List<*>
        var round = 0
        while (true) {
            // Second round: unless the task is interrupted, sleep 15 s, then interrupt it; an
            // interrupt of the sleep skips that when a device answered. Results are read in every case.
            if (round >= 1) {
                if (!task.isInterrupt) {
                    try {
                        Thread.sleep(15000)
                    } catch (e: InterruptedException) {
                        if (task.isSuc) {
                            results = task.getEsptouchResultList()
                            break
                        }
                        task.interrupt()
                        results = task.getEsptouchResultList()
                        break
                    }
                    task.interrupt()
                }
                results = task.getEsptouchResultList()
                break
            }
            val startTime = System.currentTimeMillis()
            // Backdating by 6 s makes the first pass of the loop send guide code at once.
            var lastGuideTime = startTime - 6000L
            @Suppress("UNCHECKED_CAST")
            val guideCode = generator.gcBytes2
            @Suppress("UNCHECKED_CAST")
            val dataCode = generator.dcBytes2
            var dataIndex = 0
            var now = startTime
            while (!task.isInterrupt) {
                if (now - lastGuideTime >= 6000L) {
                    Log.d("__EsptouchTask", "send gc code ")
                    // Each guide-code burst lasts at most 2 s and never runs past 45 s from the
                    // round's start.
                    while (!task.isInterrupt) {
                        if (System.currentTimeMillis() - now >= 2000L) {
                            break
                        }
                        task.socketClient.sendData(guideCode, 0, guideCode.size)
                        if (System.currentTimeMillis() - startTime > 45000) {
                            break
                        }
                    }
                    lastGuideTime = now
                } else {
                    // Between bursts, data code goes out three bytes at a time and wraps to the
                    // start; with 9 bytes the offsets run 0, 3, 6, 0.
                    task.socketClient.sendData(dataCode, dataIndex, 3)
                    dataIndex += 3
                    dataIndex %= dataCode.size
                }
                now = System.currentTimeMillis()
                if (now - startTime > 45000) {
                    break
                }
            }
            // When a device answered in the first round, results are taken now and the 15 s wait is
            // skipped.
            if (task.isSuc) {
                results = task.getEsptouchResultList()
                break
            }
            round++
        }
        // The outcome branches on the isSuc flag of this single expected result.
        val result = results[0] as IEsptouchResult
        Logger2.debug("IrisConfigurationViewModel","bssid :${result.bssid} inetAddress :${result.inetAddress} isSuc :${result.isSuc} isCancelled :${result.isCancelled}")
        if (result.isSuc) {
            // Only the last four characters of the bssid are kept, upper-cased. The IP drops the
            // leading slash that InetAddress.toString adds.
            val bssid = result.bssid.trim().substring(result.bssid.length - 4).uppercase(Locale.getDefault())
            val ipAddress = result.inetAddress.toString().replace("/", "").trim()
            Logger2.debug("IrisConfigurationViewModel","bssid :$bssid ipAddress :$ipAddress")
            setState(ConnectionState.EspTouchConnectionSuccess(bssid, ipAddress))
            val runningTask = espTouchTask.task
            Log.d("__EsptouchTask", "interrupt()")
            // Only the success path marks the task cancelled and interrupts it.
            runningTask.isCancelled.set(true)
            runningTask.interrupt()
            //esp success
        } else {
            //esp failed to connect
            setState(ConnectionState.PendingState)  }
    }
    }
