/*
 * Alert outcomes: normal, or dry-heat or temperature-error states that carry a title and message.
 */
package app.alert

sealed class AlertState {
    object Normal : AlertState()
    data class DryHeat(val title: String, val message: String) : AlertState()
    data class TemperatureError(val title: String, val message: String) : AlertState()
}
