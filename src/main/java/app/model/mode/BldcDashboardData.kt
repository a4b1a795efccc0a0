/*
 * Holds one snapshot of a fan's dashboard state as a data class in which every property has a
 * default. An instance can therefore be built from any subset of fields and then varied with
 * copy(). Device, power, holiday, timer, sleep, schedule, alarm, energy and LED values sit side by
 * side, with two nested types for LED selection and color.
 */
package app.model.mode

/**
 * copy() is shallow, so a copy shares the same errorAlarm and ledColorData objects; their
 * properties are var, so a change made through one instance shows in the other. wifiStrength is
 * the only var property here.
 */
data class BldcDashboardData(
    val firmwareVersion: String = "-",
    val ssidName: String = "",
    val wifiMacId: String = "",
    val wifiFirmwareVersion: String = "",
    val isPowerOn: Boolean = false,
    val isLedOn: Boolean = false,
    val onOffStatus: String? = null,
    val fanSpeed: String? = null,
    val fanModes: String? = null,
    val fanReverseMode: String? = null,

    val isHolidayModeOn: Boolean = false,
    val isHolidayModeAdded: Boolean = false,
    val holidayModeStartDate: String? = null,
    val holidayModeEndDate: String? = null,
    val holidayMode: String? = null,

    val buzzerStatus: Boolean = false,
    val fanTimerData: String? = null,
    val fanSelectedTime: String? = null,
    val fanTimerOnOffStatus: Boolean = false,

    val fanSleepReminder: String? = null,
    val sleepSelectedTime: String? = null,
    val sleepModeOnOffStatus: Boolean = false,

    val scheduleSetting: String? = null,
    val scheduledDay: String? = null,
    val scheduleStatus: Boolean = false,
    var wifiStrength: String? = null,
    val ledCount: String? = null,
    val alarmData: String? = null,
    val errorAlarm: BldcFanAlarmData = BldcFanAlarmData(),
    val isWelcome: Boolean = false,
    val totalEnergy: String? = null,
    val totalIdleRunTime: String? = null,
    val installationDate: String? = null,
    val ledColor: String? = null,
    val ledColorData: LedColorData = LedColorData(),
    val ledIntensity: Int = 0,
    val moodMode: Int = 1,

    val ledScheduleSetting: String? = null,
    val ledScheduledDay: String? = null,
    val ledScheduleStatus: Boolean = false,
    val displayFlip: Boolean = false,
    val fanDisplayUiEnabled: Boolean = false,
    val rgb: RGBColor = RGBColor(),
    val isRefresh: Boolean = false,
    val productCode: String? = null
) {
    // Mutable record of which preset or custom LED color is chosen, with channel values alongside.
    data class LedColorData(
        var isRedSelected: Boolean = false,
        var isGreenSelected: Boolean = false,
        var isBlueSelected: Boolean = false,
        var isOrangeSelected: Boolean = false,
        var isCustomSelected: Boolean = false,
        var red: Int = 0,
        var green: Int = 0,
        var blue: Int = 0
    )

    // Immutable set of color channels, each defaulting to 0, with no range check on construction.
    data class RGBColor(
        val red: Int = 0,
        val green: Int = 0,
        val blue: Int = 0
    )
}
