/*
 * Holds one snapshot of a stabilizer's power, alarm, Wi-Fi, schedule, holiday-mode, energy-limit
 * and history values, with every property defaulted so an instance can be built with no arguments.
 */
package stabilizer2

/**
 * As a data class it derives equals, hashCode, toString and copy from these constructor
 * properties, so copy(...) gives an updated snapshot. Because temperature and wifiStrength are
 * var, changing them in place also changes the instance's equality and hash. Most readings default
 * to null, every Boolean defaults to false, and firmwareVersion defaults to a dash.
 */
data class StabilizerDashboardData(
    val isPowerOn: Boolean = false,
    val alarmData: String? = null,
    val firmwareVersion: String = "-",
    val ssidName: String = "",
    val wifiMacId: String = "",
    val wifiFirmwareVersion: String = "",

    val acWorkMode: String? = null,
    val inputVoltage: String? = null,
    val holidayMode: String? = null,
    val remoteControl: String? = null,
    val deviceVersion: String? = null,
    val energyLimitMode: String? = null,
    val outputVoltage: String? = null,
    val standbyValue: Int? = null,
    val acPowerValue : Int? = null,
    val fanSpeed: Int? = null,

    val acMode: Int? = null,
    var temperature: Int? = null,

    val energyHistory: String?=null,
    val runTimeHistory: String?=null,
    val totalEnergy: String?=null,
    val errorAlarm: StabilizerAlarmData = StabilizerAlarmData(),

    val sleepMode: Boolean = false,
    val displayBrightness: Int? = null,
    val sleepModeMaxTemp: Int? = null,

    val isHolidayModeAdded: Boolean = false,
    val holidayModeStartDate: String? = null,
    val holidayModeEndDate: String? = null,

    val scheduleStatus: Boolean = false,
    val scheduledDay: String? = null,
    val scheduleSetting: String? = null,
    val energyLimitData: String? = null,
    val isEnergyLimitOn: Boolean = false,
    val energyLimitRemainingTime: String? = null,
    val energyLimitRemainingUnit: String? = null,
    val isLimitCrossed: Boolean = false,
    val energyLimitUnit: String? = null,
    val energyLimitDuration: String? = null,
    val isRepeatModeOn: Boolean = false,
    val holidayModeStatus: Boolean = false,
    val isWelcome: Boolean = false,
    val installationDate: String? = null,
    var wifiStrength: String? = null,
    val acFilterCleanStatus: String? = null,
    val isRefresh: Boolean? = false,
    val isGeofenceEnabled: Boolean = false

)
