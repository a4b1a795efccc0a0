/*
 * Energy totals, tariff and rates as floats; no defaults, so all seven values are required.
 */
package app.verano.model

data class VeranoEnergy(
    val totalConsumption: Float,
    val weeklyConsumption: Float,
    val monthlyConsumption: Float,
    val tariff: Float,
    val dailyRate: Float,
    val weeklyRate: Float,
    val monthlyRate: Float
)
