package app.inverter2

import kotlin.math.roundToInt
import v5.e_2

class RoundedValueFormatter : e_2() {
    /**
     * Ties round up: 2.5f gives "3", -2.5f gives "-2". NaN throws.
     */
    override fun a(value: Float): String {
        val rounded = value.roundToInt()
        return rounded.toString()
    }
}
