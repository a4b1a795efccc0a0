/*
 * Formats a number to one decimal place in the gauge's locale, so 12.34 gives "12.3".
 */
package app.chart

import kotlin.jvm.functions.Function1

class OneDecimalFormatter(
    private val host: com.github.anastr.speedviewlib.Gauge
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val number = p1 as Number
        return String.format(host.locale, "%.1f", number.toFloat())
    }
}
