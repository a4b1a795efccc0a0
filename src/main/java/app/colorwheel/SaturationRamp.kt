/*
 * Fills an 11-step ramp over index 1 of the caller's array, which HSLToColor reads as saturation.
 * The caller's hue and lightness are kept, and the getters expose the ramp arrays to SweepSlider.
 */
package app.colorwheel

import app.arc.Paints
import app.slider.SweepSlider

class SaturationRamp(
    source: SweepColorSource,
    paints: Paints,
    radius: Float,
    strokeWidth: Float
) : SweepSlider(source, paints, radius, strokeWidth) {

    @JvmField val channelIndex = 1  // S
    @JvmField val fixedValue = 1f

    @JvmField val stepCount = 11
    @JvmField val colors = IntArray(stepCount)
    @JvmField val positions = FloatArray(stepCount)

    /**
     * Overwrites the caller's hsv[1], leaving it at 1 once the loop ends.
     */
    override fun createColors(hsv: FloatArray): IntArray {
        for (i in 0 until stepCount) {
            // Step i maps to i/10, so colors[0] uses 0, colors[5] uses 0.5 and colors[10] uses 1.
            val t = i.toFloat() / (stepCount - 1)
            hsv[channelIndex] = t
            colors[i] = androidx.core.graphics.ColorUtils.HSLToColor(hsv)
        }
        return colors
    }

    override fun getPositions() = positions
    override fun getGradientColors() = colors
    override fun getColorIndex() = channelIndex
    override fun getCount() = stepCount
    override fun getMaxValue() = fixedValue
}
