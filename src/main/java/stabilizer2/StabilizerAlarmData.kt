/*
 * Holds ten stabilizer alarm flags, all false by default. Every field is a var, so an instance can
 * be changed in place. The generated equals and hashCode use all ten fields, and toString names
 * each one, so a logged instance shows the whole alarm state.
 */
package stabilizer2

data class StabilizerAlarmData(
    var isDelayMode: Boolean = false,
    var isMainsLowVoltage: Boolean = false,
    var isMainsHighVoltage: Boolean = false,
    var isFuseBlown: Boolean = false,
    var isOverTemperatureCutOff: Boolean = false,
    var isErrorCode1: Boolean = false,
    var isErrorCode2: Boolean = false,
    var isOverCurrent: Boolean = false,
    var isEnergyLimit: Boolean = false,
    var isFilterClean: Boolean = false
) {
    override fun toString(): String {
        return "StabilizerAlarmData(isDelayMode=$isDelayMode, isMainsLowVoltage=$isMainsLowVoltage, isMainsHighVoltage=$isMainsHighVoltage, isFuseBlown=$isFuseBlown, isOverTemperatureCutOff=$isOverTemperatureCutOff, isErrorCode1=$isErrorCode1, isErrorCode2=$isErrorCode2, isOverCurrent=$isOverCurrent, isEnergyLimit=$isEnergyLimit, isFilterClean=$isFilterClean)"
    }
}
