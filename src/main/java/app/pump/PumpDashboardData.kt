/*
 * Carries a snapshot of pump dashboard state: power and pump flags, water level, mode settings,
 * usage lists, alarm flags and Wi-Fi details. Many settings appear both as a nullable string and
 * as a numeric or boolean field. Every field has a default, and each instance gets its own default
 * PumpAlarmData. wifiStrength is the only var, so it alone can change after construction. Two
 * helpers turn these fields into display values.
 */
package app.pump

data class PumpDashboardData(
    val isPowerOn: Boolean = false,
    val isPumpOn: Boolean = false,
    val fillTankData: Int = 0,
    val waterLevelData: Int = 0,
    val standByModeData: String? = null,
    val isStandBy: Boolean = false,
    val holidayMode: String? = null,
    val isHolidayModeAdded: Boolean = false,
    val holidayModeStatus: Boolean = false,
    val holidayModeStartDate: String? = null,
    val holidayModeEndDate: String? = null,
    val gardeningModeData: String? = null,
    val isGardeningMode: Boolean = false,
    val autoModeWaterLevelData: String? = null,
    val autoModeMaxWaterLevel: Int = 0,
    val autoModeMinWaterLevel: Int = 0,
    val learningData: String? = null,
    val isLearning: Boolean = false,
    val retryPumpData: String? = null,
    val retryHrs: Int = 0,
    val drySenseDelayData: String? = null,
    val drySenseDelayMins: Int = 0,
    val tankCapacityData: String? = null,
    val tankCapacity: Int = 0,
    val usageDateFormatData: String? = null,
    val usageData: String? = null,
    val waterConsumptionData: String? = null,
    val waterConsumptionFloatData: String? = null,
    val noOfFloat: Int = 0,
    val waterLevels: List<String> = ArrayList(),
    val usageValues: List<String> = ArrayList(),
    val alarmData: String? = null,
    val errorAlarm: PumpAlarmData = PumpAlarmData(),
    val isWelcome: Boolean = false,
    val firmwareVersion: String = "-",
    val ssidName: String = "",
    val wifiMacId: String = "",
    val scheduleListData: String? = null,
    val scheduleDatesData: String? = null,
    var wifiStrength: String? = null,
    val wifiFirmwareVersion: String = "",
    val isRefresh: Boolean = false,
) {

    // Clamps waterLevelData into 0..100 as a Float, so -5 gives 0, 140 gives 100 and 63 gives
    // 63.0.
    fun getWaterLevelPercent(): Float {
        return when {
            waterLevelData <= 0 -> 0f
            waterLevelData >= 100 -> 100f
            else -> waterLevelData.toFloat()
        }
    }

    // Holiday mode and gardening mode both override stand-by. For example, isStandBy true with
    // isGardeningMode true yields false.
    fun isStandByEnabled(): Boolean {
        return !holidayModeStatus && !isGardeningMode && isStandBy
    }
}
