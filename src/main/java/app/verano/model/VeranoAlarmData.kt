/*
 * Mutable alarm flags and error text; every field has a default, so VeranoAlarmData() builds an
 * instance.
 */
package app.verano.model

data class VeranoAlarmData(
    var isDryHeat: Boolean = false,
    var isTemperatureError: Boolean = false,
    var temperatureErrorString: String = ""
)
