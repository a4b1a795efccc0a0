/*
 * Logs the reconnectAttempts count, suspends for two seconds without blocking the thread, then
 * calls connect again with the same port and ip.
 */
package wifidirect

import com.lorriro.smart.communication.direct.SocketService
import kotlinx.coroutines.delay
import app.logging.Logger2

suspend fun SocketConnectRetry(socketService: SocketService, ip: String, port: Int) {
    Logger2.debug(
        "Socket-Service",
        "Retrying connection :" + socketService.reconnectAttempts
    )
    delay(2000)
    socketService.connect(port, ip)
}
