package app.devices

/**
 * The Imagina mood-light items by their modeType (MoodItem's last value), matched to what each
 * sends: white light "VA1" (mood 4), RGB light "VA2" (mood 5), sensor light "VYM1".."VYM3".
 */
object MoodLightMode {
    const val WHITE_LIGHT = 1
    const val RGB_LIGHT = 2
    const val SENSOR_LIGHT = 3
}
