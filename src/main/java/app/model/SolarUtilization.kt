/*
 * Pairs a display text with an Int color for solar utilization.
 */
package app.model

data class SolarUtilization(
    val text: String,
    val color: Int
)
