/*
 * One fan schedule entry: times and days as strings, a checked flag, and a nullable mode,
 * crossover and tint.
 */
package app.model.mode

data class BldcFanScheduleItem(
    val id: Int = 0,
    val startTime: String,
    val endTime: String,
    val fanModeLabel: String,
    val fanMode: String?,
    val selectedDays : String,
    val isChecked: Boolean,
    val dayCrossOver: String?,
    val iconTint:Int?
)
