/*
 * Formats the second of its two number arguments to one decimal place in the gauge's locale, so
 * 12.34 gives "12.3".
 */
package app.chart

import kotlin.jvm.functions.Function2

class OneDecimalBiFormatter(
    private val host: com.github.anastr.speedviewlib.Gauge
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        (p1 as Number).toInt()
        val number = p2 as Number
        return String.format(host.locale, "%.1f", number.toFloat())
    }
}
