/*
 * Formats a number with no decimal places in the gauge's locale, so 41.6 is rounded to "42".
 */
package app.chart

import kotlin.jvm.functions.Function1

class WholeNumberFormatter(
    private val host: com.github.anastr.speedviewlib.Gauge
) : Function1<Any?, Any> {
    override fun invoke(p1: Any?): Any {
        val number = p1 as Number
        return String.format(host.locale, "%.0f", number.toFloat())
    }
}
