/*
 * Pairs a day id and name with a mutable checked flag, false by default.
 */
package app.model

data class ScheduledDays(
    val id: Int,
    val day: String,
    var isChecked: Boolean = false
)
