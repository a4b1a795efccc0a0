/*
 * Five mutable alarm flags, all false by default; equality compares every flag.
 */
package app.plug

data class PlugAlarmData(
    var isEnergyLimitExpired: Boolean = false,
    var isMainsHighVoltage: Boolean = false,
    var isMainsLowVoltage: Boolean = false,
    var isOverLoad: Boolean = false,
    var isHolidayModeRecovery: Boolean = false,
)
