/*
 * Holds one mutable boolean flag per pump alarm or fault condition. Each flag defaults to false,
 * so flags can be set after the object is built.
 */
package app.pump

data class PumpAlarmData(
    var isMainsHighVoltage: Boolean = false,
    var isMainsLowVoltage: Boolean = false,
    var isDryRun: Boolean = false,
    var isOverLoad: Boolean = false,
    var isRotorLock: Boolean = false,
    var isBypassMode: Boolean = false,
    var isSensorDisconnected: Boolean = false,
    var isDrySenseError: Boolean = false,
    var isFloatStuck: Boolean = false,
    var isSensorCleaning: Boolean = false,
    var isHolidayModeRecovery: Boolean = false,
)
