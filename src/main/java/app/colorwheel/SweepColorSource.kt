package app.colorwheel

import app.arc.Metrics

class SweepColorSource(
    gradientColors: FloatArray,
    radius: Float
) : Metrics(0f, 0f, gradientColors, radius) {
    /**
     * Reads the first element, so an empty gradientColors array throws here.
     */
    override val segments: Int get() = k0.a_2.a(gradientColors)
    override val offset: Float get() = gradientColors[0]
}
