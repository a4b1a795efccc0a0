package app.util

/**
 * Closes a Verano access-point frame: the body starts with 'x' and the frame type letter and 'z'
 * end it (the Wi-Fi credentials go out as "x…pz", the device answers "xsuccesspz").
 */
object InfoItemAdder {
    fun encode(command: String, terminator: String): String? = command + terminator
}
