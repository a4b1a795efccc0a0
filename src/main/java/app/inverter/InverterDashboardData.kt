/*
 * Holds one snapshot of inverter readings and settings, with defaults for every field, and derives
 * display figures from it without changing any state. getBackupTime turns either capacity, voltage
 * and load current, or the reported remaining count, into hours and minutes. getChargingPercentage
 * turns currents into a solar share, gated by the bit tests at the end of the class.
 * DurationConverter needs no instance and converts raw counts to hours.
 */
package app.inverter

import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.roundToInt

 /**
  * batteryCapacity defaults to 150 and numberOfBatteries to 1, so the voltage-based estimate in
  * getBackupTime still yields a figure when those values are absent.
  */
 data class InverterDashboardData(
    val modelNo: Int? = null,
    val isPowerOn: Boolean = false,
    val backupMode: Int = 0,
    val mainsVoltage: Float? = null,
    val isMainsForceCutEnabled: Boolean = false,
    val loadPercentage: Int = 0,
    val batteryPercentage: Int = 0,
    val alarmData: Int = 0,
    val isTurboCharging: Boolean = false,
    val solarAlarm: Int = 0,
    val mainsChargingCurrent: Float = 0f,
    val solarCurrent: Float = 0f,
    val loadCurrent: Float = 0f,
    val batteryRemaining: Int = 0,
    val solarGaugeStatus: Int = 0,
    val batteryCapacity: Int = 150,
    val numberOfBatteries: Int = 1,
    val batteryVoltage: Float = 0.0f,
    val batteryType: Int = -1,
    val isApplianceModeEnabled: Boolean = false,
    val isHolidayModeEnabled: Boolean = false,
    val isExtraBackupEnabled: Boolean = false,
    val mainForceCutTime: Int = 0,
    val highBit: Int = 0,
    val voltageRegulatorValue: Int = 0,
    val isDayTimeLoadUsageEnabled: Boolean = false,
    val nightForcedPowerCutTime: Int = 0,
    val day1Count: Int = 0,
    val day2Count: Int = 0,
    val day3Count: Int = 0,
    val day4Count: Int = 0,
    val day5Count: Int = 0,
    val day6Count: Int = 0,
    val day7Count: Int = 0,
    val day1Duration: Float = 0f,
    val day2Duration: Float = 0f,
    val day3Duration: Float = 0f,
    val day4Duration: Float = 0f,
    val day5Duration: Float = 0f,
    val day6Duration: Float = 0f,
    val day7Duration: Float = 0f,
    val powerMode: Int = 0,
    val chargingMode: Int = 0,
    val batteryLockStatus: Int = 0,
    val powerSaverMode: Int = 0,
    val loadAlarm: Int = 0,
    val lowBatteryAlarm: Boolean = false,
    val buzzerSettings: Int = 0,
    val errorAlarm: InverterAlarmData = InverterAlarmData(),
    val firmwareVersion: Int = -1,
    val wifiFirmwareVersion: String = "",
    val ssidName: String = "",
    val solarSavingsToday: Int = 0,
    val solarSavingsYesterday: Int = 0,
    val solarSavingsTotal: Int = 0,
    val isWelcome: Boolean = false,
    var wifiStrength: String? = null,
    val wifiMacId: String = "",
    val serialNumberSuffix: Int? = null,
    val isSolarCleaning: Boolean = false,
    val isRefresh: Boolean = false,
    val dataPrecision: Int = 0,
    val outputVoltage: Float = 0f,

    ) {
    // Whole hours plus leftover minutes; both branches of getBackupTime truncate rather than
    // round.
    data class BackupTime(val hours: Int, val minutes: Int)

    object DurationConverter {
        // Two seconds per unit, rounded to two decimals and capped at 24 hours.
        fun toHours(value: Int): Float {
            // Example: 1800 units give 3600 seconds, so 1.00 hour; 45000 units give 25 hours and
            // are capped to 24.
            val hours = value * 2f / 3600f
            // Going through the Float's string form rounds the printed decimal digits rather than
            // the exact binary value.
            val bigDecimal = BigDecimal(hours.toString()).setScale(2, RoundingMode.HALF_UP)
            return minOf(bigDecimal.toFloat(), 24f)
        }
    }

    fun getBackupTime(): BackupTime {
        // With alarm data 8192 the time is estimated from capacity, voltage and load;
        // otherwise it is derived from the reported remaining value.
        if (this.alarmData == 8192) {
            // The check above compares the whole alarmData with 8192, so any other alarm bit set
            // alongside it sends the call to the remaining-value branch.
            var remainingEnergy: Float = batteryCapacity * 1.0f
            val fullCapacity = numberOfBatteries * 15.0f
            val criticalVoltage = numberOfBatteries * 12.2f
            val energyPerVolt = numberOfBatteries * 10.0f
            val currentVoltage = batteryVoltage

            // Below 12.2 V per battery the deficit is taken from the bank critical voltage and removes
            // 10 units per volt, scaled by capacity over 15 per battery. Example: one battery,
            // capacity 150, 12.0 V gives 150 - 0.2*10*10 = 130.
            if (currentVoltage < criticalVoltage) {
                val voltageDeficit = criticalVoltage - currentVoltage
                remainingEnergy =
                    batteryCapacity - ((voltageDeficit) * energyPerVolt * (batteryCapacity / fullCapacity))
            }

            // Below 1 A the remaining energy itself is taken as hours, which also avoids dividing
            // by zero or tiny currents; example: 130 at 5 A gives 26 hours.
            val backupHours: Float = if (loadCurrent < 1f) {
                remainingEnergy
            } else {
                remainingEnergy / loadCurrent
            }

            // A large voltage deficit can make the energy negative, so clamping to zero yields 0 h
            // 0 min; 26 hours gives 1560 minutes, then 26 h 0 min.
            val totalMinutes = (backupHours * 60f).coerceAtLeast(0.0f)
            return BackupTime(totalMinutes.toInt() / 60, (totalMinutes - (totalMinutes.toInt() / 60) * 60).toInt())
        }

        // Every 180 counts is one hour; example: 450 gives 2.5, so 2 h 30 min.
        val backupHours = batteryRemaining / 180.0f
        return BackupTime(backupHours.toInt(), ((backupHours - backupHours.toInt()).toDouble() * 60).toInt())
    }

    // Backup bit 8 wins: the result is solar's share of total charging current, e.g. solar 3 A and
    // mains 1 A give 75. Otherwise, with alarm bit 2048 clear and solar bit 32 set, it is solar
    // over load when solar does not exceed load, e.g. 2 A of 4 A gives 50; every other case
    // returns 0.
    fun getChargingPercentage(): Int {
        return when {
            isBackupModeBit8Set() -> {
                val totalCurrent = mainsChargingCurrent + solarCurrent
                if (totalCurrent > 0.0f) maxOf(
                    (solarCurrent / totalCurrent * 100).roundToInt(), 0
                ) else 0
            }

            !isAlarmFlag2048Set() -> if (isSolarAlarmBit32Set() && solarCurrent <= loadCurrent && !(solarCurrent == 0.0f && loadCurrent == 0.0f) && loadCurrent > 0.0f) maxOf(
                (solarCurrent / loadCurrent * 100).roundToInt(), 0
            ) else 0

            else -> 0
        }
    }

    // Each helper masks one field with a single power of two and reports whether that bit is set,
    // regardless of other bits.
    fun isAlarmFlag2048Set(): Boolean {
        return (this.alarmData and 2048) == 2048
    }

    fun isAlarmFlag4Set(): Boolean {
        return (this.alarmData and 4) == 4
    }

    fun isBackupModeBit8Set(): Boolean {
        return (this.backupMode and 8) == 8
    }

    fun isSolarAlarmBit32Set(): Boolean {
        return (this.solarAlarm and 32) == 32
    }

}
