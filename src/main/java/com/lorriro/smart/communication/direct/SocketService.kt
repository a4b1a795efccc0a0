/*
 * Bound Android service that owns one TCP socket and its streams and hands itself to clients
 * through SocketBinder, so callers run connect and use the public streams directly. connect opens
 * the socket, wraps the output in a PrintStream and reports success through connectionListener. On
 * failure it closes everything, counts the attempt and launches SocketConnectRetry on the IO scope
 * until the failure limit is passed. onDestroy cancels that scope before closing the streams.
 */
package com.lorriro.smart.communication.direct

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import app.ble.SocketCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import wifidirect.SocketConnectRetry
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintStream
import java.net.InetSocketAddress
import java.net.Socket

class SocketService: Service() {

    private val binder: SocketBinder = SocketBinder()
    /**
     * SupervisorJob keeps one failed retry coroutine from cancelling the others in this scope.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private var socket: Socket? = null
    var inputStream: InputStream? = null
    private var outputStream: OutputStream? = null
    var printStream: PrintStream? = null
    var pendingCommand: SocketCommand<*>? = null

    /**
     * Counts consecutive failed connects and is reset to 0 both on success and once the limit is
     * passed.
     */
    var reconnectAttempts: Int = 0
    var connectionListener: ((connected: Boolean) -> Unit)? = null

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onDestroy() {
        scope.cancel()
        closeAll()
        super.onDestroy()
    }

    fun closeAll() {
        try {
            printStream?.close()
            inputStream?.close()
            outputStream?.close()
            socket?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun connect(port: Int, ip: String) {
        try {
            val socketAddress = InetSocketAddress(ip, port)

            socket = Socket()
            socket?.connect(socketAddress, 10000)
            // Reads on inputStream throw SocketTimeoutException after 900 ms without data, while
            // the connect itself may wait up to 10 s.
            socket?.soTimeout = 900

            inputStream = socket?.getInputStream()
            outputStream = socket?.getOutputStream()
            printStream = PrintStream(outputStream!!)

            reconnectAttempts = 0
            connectionListener?.let { it(true) }
        } catch (e: Exception) {
            e.printStackTrace()
            closeAll()
            // Failures one to five each launch a retry, and the sixth makes the count 6, which
            // resets it and reports false with no retry.
            reconnectAttempts++
            if (reconnectAttempts > 5) {
                reconnectAttempts = 0
                connectionListener?.invoke(false)
                return
            }

            // Retry the connection in the background
            scope.launch {
                SocketConnectRetry(this@SocketService, ip, port)
            }
        }
    }



    /**
     * onBind returns this binder, and clients reach the running service instance through its
     * service property.
     */
    inner class SocketBinder: Binder() {
        val service: SocketService
            get() = this@SocketService
    }
}
