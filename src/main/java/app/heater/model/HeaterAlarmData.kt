/*
 * Holds one boolean flag per heater alarm or operating mode. Every flag defaults to false, so a
 * freshly built instance reports no alarm and no active mode. The fields are mutable, so one
 * instance can be updated in place.
 */
package app.heater.model

data class HeaterAlarmData (
        var heaterCoilOpenState : Boolean = false,
        var relayWeld : Boolean = false,
        var dryHeat : Boolean = false,
        var overHeating : Boolean = false,
        var rtcError : Boolean = false,
        var sensorShort : Boolean = false,
        var sensorOpen : Boolean = false,
        var ipHighCutOff : Boolean = false,
        var ipLowCutOff : Boolean = false,
        var isEnergyLimitExpired : Boolean = false,
        var isPowerSavingMode : Boolean = false,
        var isSterilizingMode : Boolean = false,
)
