/*
 * Mutable schedule entry with times and temperature kept as strings; Serializable allows Java
 * serialization of the whole entry.
 */
package app.verano.model

import java.io.Serializable

data class VeranoScheduleItem(
    var startTime: String,
    var endTime: String,
    var temperature: String,
    var selectedDays: String = "",
    var selectedDaysLabel: String = "",
    var isChecked: Boolean = false
) : Serializable;
