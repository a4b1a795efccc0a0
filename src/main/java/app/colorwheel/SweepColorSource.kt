/*
 * Derives arc metrics from an HSL array: segments packs the array into one color int, and offset
 * returns its first entry. Both getters recompute on every read.
 */
package app.colorwheel

import app.arc.ColorArcMetrics

class SweepColorSource(
    gradientColors: FloatArray,
    radius: Float
) : ColorArcMetrics(0f, 0f, gradientColors, radius) {
    override val segments: Int get() = androidx.core.graphics.ColorUtils.HSLToColor(gradientColors)
    override val offset: Float get() = gradientColors[0]
}
