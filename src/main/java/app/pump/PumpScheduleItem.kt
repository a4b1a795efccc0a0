/*
 * One pump schedule entry: level bounds, time window, days and enabled flag.
 */
package app.pump

data class PumpScheduleItem(
    val minWaterLevel: Int,
    val maxWaterLevel: Int,
    val startTime: String,
    val endTime: String,
    val selectedDays: String,
    val isChecked: Boolean,
    val dayCrossOver: String?,
)
