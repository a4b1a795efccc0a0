/*
 * Pairs a command string with its command and device ids, plus a delay in milliseconds that
 * defaults to zero.
 */
package app.devices

data class DeviceCommand(
    val commandId: Int,
    val command: String,
    val deviceId: Int,
    val delayMillis: Long = 0L
) {
    override fun toString() =
        "ImaginaCommand(commandId=$commandId, command=$command, deviceId=$deviceId, delayMillis=$delayMillis)"
}
