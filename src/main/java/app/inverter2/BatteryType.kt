package app.inverter2

/** Battery types by the index the unit reports (the same indices the battery type sheet offers). */
enum class BatteryType(val bit: Int) {
    FLAT_PLATE(0),
    TUBULAR(1),
    LOCAL(2),
    SMF(3),
    LI_ION(4);

    companion object {
        /** Null for an index the app does not know. */
        fun fromBit(bit: Int): BatteryType? = values().firstOrNull { it.bit == bit }
    }
}
