package app.inverter

/** Rows of the inverter switch-settings list; [id] is what ModeMenuHandler and InfoSheetBuilder dispatch on. */
enum class Mode(val id: Int) {
    Power(0),
    Charging(1),
    BatteryMode(2),
    PowerSaver(3)
}
