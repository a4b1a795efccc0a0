/*
 * Pairs a command id and payload with a delay of 1000 by default and an optional nousCommand
 * string.
 */
package app.ble

data class SocketCommand<out T>(
    val commandId: Int,
    val command: T,
    val delayMillis: Long = 1000,
    val nousCommand: String? = null
)
