/*
 * Pairs a command id and payload with an optional delay, zero by default.
 */
package app.ble

data class BleCommand<out T>(
    val commandId: Int,
    val command: T,
    val delayMillis: Long = 0,

)
