package app.fan.bldc

/**
 * The status tab's mode items by their modeType, matched to the fan mode each sends (VG291 first
 * digit, as updateKnobFromData reads it back): MANUAL boost "499", AUTO sleep (sheet), MID eco
 * "550", HIGH mop "689", BREEZE "201".."203".
 */
object BldcMode {
    const val MANUAL = 1
    const val AUTO = 2
    const val MID = 3
    const val HIGH = 4
    const val BREEZE = 5
}
