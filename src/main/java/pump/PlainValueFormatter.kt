package pump

import kotlin.math.roundToInt
import v5.e_2

class PlainValueFormatter : e_2() {

    /**
     * Rounds halves up, so 2.5 gives "3" and -2.5 gives "-2".
     */
    override fun a(value: Float): String = value.roundToInt().toString()
}
