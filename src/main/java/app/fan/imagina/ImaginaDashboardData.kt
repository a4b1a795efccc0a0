/*
 * Immutable snapshot of fan and LED state for the dashboard; nullable readings default to null and
 * version defaults to "-".
 */
package app.fan.imagina

data class ImaginaDashboardData(
    val isLedOn: Boolean = false,
    val isFanOn: Boolean = false,
    val fanSpeed: Int? = null,
    val fanMode: Int? = null,
    val fanTimer: Int? = null,
    val isIntelligentMode: Boolean = false,
    val ledIntensity: Int? = null,
    val ledMoodMode: Int? = null,
    val red: Int? = null,
    val green: Int? = null,
    val blue: Int? = null,
    val version: String = "-",
)
