/*
 * Holds thirteen mutable inverter alarm flags, each false unless set, and gives them value
 * semantics by hand. equals and hashCode both read all thirteen flags as they stand at the time of
 * the call, so setting a flag changes the result of both. toString prints each flag as name=value
 * in declaration order.
 */
package app.inverter

/**
 * The class is not open, so the equality check below can only match another instance of exactly
 * this type.
 */
class InverterAlarmData(
    var isWaterTopping: Boolean = false,
    var isBackFeed: Boolean = false,
    var isFuseBlown: Boolean = false,
    var isMcbTrip: Boolean = false,
    var isLowBattery: Boolean = false,
    var isBatteryHigh: Boolean = false,
    var isOverload: Boolean = false,
    var isFeedbackFail: Boolean = false,
    var isShortCircuit: Boolean = false,
    var isOverTemperature: Boolean = false,
    var isSolarPanelsVoltageHigh: Boolean = false,
    var isSolarPanelsConnectedReversely: Boolean = false,
    var isSolarChargerOverHeated: Boolean = false
) {
    /**
     * Flags are compared in declaration order and the first mismatch returns false; the last
     * flag's comparison is itself the result, so all thirteen must match for true.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Null or an object of any other type is reported unequal instead of causing a cast
        // failure.
        val otherValue = other as? InverterAlarmData ?: return false
        if (this.isWaterTopping != otherValue.isWaterTopping) {
            return false
        }
        if (this.isBackFeed != otherValue.isBackFeed) {
            return false
        }
        if (this.isFuseBlown != otherValue.isFuseBlown) {
            return false
        }
        if (this.isMcbTrip != otherValue.isMcbTrip) {
            return false
        }
        if (this.isLowBattery != otherValue.isLowBattery) {
            return false
        }
        if (this.isBatteryHigh != otherValue.isBatteryHigh) {
            return false
        }
        if (this.isOverload != otherValue.isOverload) {
            return false
        }
        if (this.isFeedbackFail != otherValue.isFeedbackFail) {
            return false
        }
        if (this.isShortCircuit != otherValue.isShortCircuit) {
            return false
        }
        if (this.isOverTemperature != otherValue.isOverTemperature) {
            return false
        }
        if (this.isSolarPanelsVoltageHigh != otherValue.isSolarPanelsVoltageHigh) {
            return false
        }
        if (this.isSolarPanelsConnectedReversely != otherValue.isSolarPanelsConnectedReversely) {
            return false
        }
        return this.isSolarChargerOverHeated == otherValue.isSolarChargerOverHeated
    }

    /**
     * Folds the flags as base-31 digits, each true flag counting 1 and each false flag 0, so
     * objects that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = 0
        val flags = listOf(
            this.isWaterTopping, this.isBackFeed, this.isFuseBlown, this.isMcbTrip, this.isLowBattery,
            this.isBatteryHigh, this.isOverload, this.isFeedbackFail, this.isShortCircuit,
            this.isOverTemperature, this.isSolarPanelsVoltageHigh, this.isSolarPanelsConnectedReversely
        )
        for (flag in flags) {
            // Adding the bit before multiplying weights each of the first twelve flags by a power
            // of 31, the earliest most heavily; Int overflow simply wraps.
            result = (result + (if (flag) 1 else 0)) * 31
        }
        // The thirteenth flag is added after the loop so it is not multiplied: only it set gives
        // 1, only isSolarPanelsConnectedReversely set gives 31, both give 32, and none gives 0.
        return result + (if (this.isSolarChargerOverHeated) 1 else 0)
    }

    /**
     * Builds the class name followed by every flag as name=value inside parentheses, e.g.
     * InverterAlarmData(isWaterTopping=false, isBackFeed=true, ...).
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("InverterAlarmData(isWaterTopping=")
        sb.append(this.isWaterTopping)
        sb.append(", isBackFeed=")
        sb.append(this.isBackFeed)
        sb.append(", isFuseBlown=")
        sb.append(this.isFuseBlown)
        sb.append(", isMcbTrip=")
        sb.append(this.isMcbTrip)
        sb.append(", isLowBattery=")
        sb.append(this.isLowBattery)
        sb.append(", isBatteryHigh=")
        sb.append(this.isBatteryHigh)
        sb.append(", isOverload=")
        sb.append(this.isOverload)
        sb.append(", isFeedbackFail=")
        sb.append(this.isFeedbackFail)
        sb.append(", isShortCircuit=")
        sb.append(this.isShortCircuit)
        sb.append(", isOverTemperature=")
        sb.append(this.isOverTemperature)
        sb.append(", isSolarPanelsVoltageHigh=")
        sb.append(this.isSolarPanelsVoltageHigh)
        sb.append(", isSolarPanelsConnectedReversely=")
        sb.append(this.isSolarPanelsConnectedReversely)
        sb.append(", isSolarChargerOverHeated=")
        sb.append(this.isSolarChargerOverHeated)
        sb.append(')')
        return sb.toString()
    }
}
