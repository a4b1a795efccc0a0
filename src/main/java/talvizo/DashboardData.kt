/*
 * Holds one snapshot of a device dashboard, with fields for the device as a whole and the same set
 * repeated for up to four nodes. Every parameter has a default, so DashboardData() is a valid
 * empty state and changed states can be built with copy().
 */
package talvizo

/**
 * Equality includes every field, but errorAlarm is compared by reference because AlarmFlags is not
 * a data class. copy() shares that same AlarmFlags instance, so changing its flags affects both
 * snapshots. wifiStrength is a var and can change after creation. The device-level offTimerData
 * defaults to null, while the per-node values default to "", so code reading them must handle both
 * cases.
 */
data class DashboardData(
    val powerButtonStatus: String? = null,
    val isPowerOn: Boolean = false,
    val isNodeOnePowerOn: Boolean = false,
    val isNodeTwoPowerOn: Boolean = false,
    val isNodeThreePowerOn: Boolean = false,
    val isNodeFourPowerOn: Boolean = false,
    val isSleepTimerEnabled: Boolean = false,
    val numberOfNodes: Int? = null,
    val firmwareVersion: String = "-",
    val ssidName: String = "",
    val wifiMacId: String = "",
    val wifiFirmwareVersion: String = "",
    val offTimerData: String? = null,
    val offTimerDataNodeOne: String? = "",
    val offTimerDataNodeTwo: String? = "",
    val offTimerDataNodeThree: String? = "",
    val offTimerDataNodeFour: String? = "",
    val installationDate: String = "",
    val holidayModeData: String? = null,
    val isHolidayModeAdded: Boolean = false,
    val holidayModeStatus: Boolean = false,
    val holidayModeStartDate: String? = null,
    val holidayModeEndDate: String? = null,
    val powerOnState: String? = null,
    val powerOnStateNodeOne: Int = 0,
    val powerOnStateNodeTwo: Int = 0,
    val powerOnStateNodeThree: Int = 0,
    val powerOnStateNodeFour: Int = 0,
    val alarmData: String? = null,
    val errorAlarm: AlarmFlags = AlarmFlags(),
    val isWelcome: Boolean = false,
    val scheduleData: String? = null,
    val scheduleDaysData: String? = null,
    val scheduleDataNodeOne: String? = null,
    val scheduleDaysDataNodeOne: String? = null,
    val scheduleDataNodeTwo: String? = null,
    val scheduleDaysDataNodeTwo: String? = null,
    val scheduleDataNodeThree: String? = null,
    val scheduleDaysDataNodeThree: String? = null,
    val scheduleDataNodeFour: String? = null,
    val scheduleDaysDataNodeFour: String? = null,
    var wifiStrength: String? = null,
    val isRefresh: Boolean = false
)
