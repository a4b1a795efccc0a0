/*
 * Holds a snapshot of a heater dashboard's state: Wi-Fi and firmware identity, power and mode
 * flags, temperature readings, holiday, energy-limit and schedule settings, and alarm data. Every
 * property has a default, so callers set only what they have and derive updated snapshots with
 * copy().
 */
package app.dashboard

import app.heater.model.HeaterAlarmData

/**
 * Firmware versions default to "-", and SSID, MAC and installation date default to empty strings.
 * Most readings are nullable strings, and childLockTemp defaults to the string "40". tempMode is
 * the only nullable Int. errorAlarm is never null and defaults to a fresh HeaterAlarmData.
 * wifiStrength is the only var, so it can change after construction. As a constructor property it
 * still counts in equals and hashCode.
 */
data class IrisDashboardData(
    val ssidName: String = "",
    val wifiFirmwareVersion: String = "-",
    val firmwareVersion: String = "-",
    val wifiMacId: String = "",
    val installationDate: String = "",
    val isPowerOn: Boolean = false,
    val isIrisOn: Boolean = false,
    val timeStamp: String? = null,
    val tempPreset: String? = null,
    val heaterStatus: String? = null,
    val timeRemaining: String? = null,
    val alarmData: String? = null,
    val currentTemp: String? = null,
    val isAutoOffEnabled: Boolean = false,
    val isSterilizingModeEnabled: Boolean = false,
    val isDryHeatEnabled: Boolean = false,
    val isSterilizingMode: String? = null,
    val setTemp: String? = null,
    val childLockTemp: String = "40",
    val isChildLockOn: Boolean = false,
    val isBuzzerOn: Boolean = false,
    val isHolidayModeOn: Boolean = false,
    val isHolidayModeAdded: Boolean = false,
    val holidayMode: String? = null,
    val holidayModeStartDate: String? = null,
    val holidayModeEndDate: String? = null,
    val lukeTemp: String? = null,
    val warmTemp: String? = null,
    val hotTemp: String? = null,
    val usageData: String? = null,
    val energyConsumptionData: String? = null,
    val tempMode: Int? = null,
    val energyLimitData: String? = null,
    val isEnergyLimitOn: Boolean = false,
    val energyLimitRemainingTime: String? = null,
    val energyLimitRemainingUnit: String? = null,
    val isLimitCrossed: Boolean = false,
    val energyLimitUnit: String? = null,
    val energyLimitDuration:String? = null,
    val isRepeatModeOn: Boolean = false,
    val scheduleSetting: String? = null,
    val scheduledDay:String? = null,
    val errorAlarm: HeaterAlarmData = HeaterAlarmData(),
    var wifiStrength: String? = null,
    val isWelcome: Boolean = false,
    val isRefresh: Boolean = false
)
