/*
 * Immutable snapshot of dashboard state: temperatures, mode flags, schedules, alarms, energy and
 * settings. Every field has a default, so updates go through copy(). energy and veranoSettings
 * default to null. scheduleList is exposed as a read-only List even though its default is a
 * mutable list.
 */
package app.verano.model

import com.lorriro.smart.webservice.verano.VeranoSettings

data class VeranoDashboardData(
    val temperatureData: String = "",
    val scheduleData: String = "",
    val isStandBy: Boolean = false,
    val isManualMode: Boolean = false,
    val isWelcome: Boolean = false,
    val currentTemperature: Float = 0f,
    val selectedTemperature: Int = 0,
    val isCheckResetTime: Boolean = false,
    val alarmData: String = "",
    val errorAlarm: VeranoAlarmData = VeranoAlarmData(),
    val scheduleList: List<VeranoScheduleItem> = mutableListOf(),
    val scheduleDays: String = "",
    val weekDaysSchedule1: String = "",
    val weekDaysSchedule2: String = "",
    val isRelayStatus: Boolean = false,
    val energy: VeranoEnergy? = null,
    val ssid: String = "",
    val veranoSettings: VeranoSettings? = null
);
