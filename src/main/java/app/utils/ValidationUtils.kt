package app.utils

object ValidationUtils {
    /** A MAC address as the device reports it: twelve hex digits, no separators. */
    fun isValidMac(mac: String): Boolean = mac.matches(Regex("[0-9A-Fa-f]{12}"))
}
