package app.inverter2

import kotlin.math.roundToInt
import v5.e_2

class RoundedLabelFormatter : e_2() {
    /**
     * Ties round up, so 1.5f gives "2". NaN throws.
     */
    override fun a(value: Float): String {
        return value.roundToInt().toString()
    }
}
