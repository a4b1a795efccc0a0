/*
 * Immutable value for one plug schedule entry: slot, time window, days, enabled flag, icon and
 * optional cross-over.
 */
package app.plug

data class PlugScheduleItem(
    val slot: String,
    val startTime: String,
    val endTime: String,
    val selectedDays: String,
    val isChecked: Boolean,
    val iconId: Int,
    val dayCrossOver: String?,
)
