package app.inverter2

/** Charging current modes as the switch-settings row names them (0 reads ECO on SMART 2300 units). */
enum class BatteryMode {
    SMART,
    MAX,
    ECO
}
