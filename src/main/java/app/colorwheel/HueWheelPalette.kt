/*
 * Builds a hue gradient for a sweep slider: createColors fills one packed color per whole degree
 * from 0 to 359, and the getters hand the same arrays back to SweepSlider.
 */
package app.colorwheel

import app.arc.Paints
import app.slider.SweepSlider

class HueWheelPalette(
    source: SweepColorSource,
    paints: Paints,
    radius: Float,
    strokeWidth: Float
) : SweepSlider(source, paints, radius, strokeWidth) {

    @JvmField val sweepDegrees = 360f
    @JvmField val colorCount = 360

    @JvmField val colors = IntArray(colorCount)
    @JvmField val positions = FloatArray(colorCount)

    /**
     * Writes into the caller's array, so hsv[0] is left at 359. HSLToColor reads the array as hue,
     * saturation and lightness, so saturation 1 and lightness 0.5 give fully saturated hues.
     */
    override fun createColors(hsv: FloatArray): IntArray {
        hsv[1] = 1f
        hsv[2] = 0.5f

        for (i in 0 until colorCount) {
            hsv[0] = i.toFloat()
            colors[i] = androidx.core.graphics.ColorUtils.HSLToColor(hsv)
        }

        return colors
    }

    override fun getPositions() = positions
    override fun getGradientColors() = colors
    override fun getColorIndex() = 0
    override fun getCount() = colorCount
    override fun getMaxValue() = sweepDegrees
}
