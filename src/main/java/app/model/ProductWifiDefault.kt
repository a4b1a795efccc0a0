/*
 * Holds optional Wi-Fi defaults; every field, including port, is a nullable string.
 */
package app.model

data class ProductWifiDefault(
    val categoryName: String? = null,
    val ssid: String? = null,
    val password: String? = null,
    val ipAddress: String? = null,
    val port: String? = null
)
