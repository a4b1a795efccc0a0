package app.slider

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import androidx.core.graphics.ColorUtils
import app.arc.Paints
import app.colorwheel.SweepColorSource
import kotlin.math.cos
import kotlin.math.sin

/**
 * Arc slider spanning sweepAngle degrees from startAngle, in the same clockwise angles as
 * Canvas.drawArc.
 */
abstract class SweepSlider(
    center: SweepColorSource,
    paints: Paints,
    val sweepAngle: Float,
    val startAngle: Float
) :
    BaseSlider(center, paints) {
    var bounds: RectF? = null
    val matrix: Matrix = Matrix()
    /**
     * Reused HSL triple for ColorUtils.HSLToColor; hue and lightness are overwritten per border
     * calculation, saturation stays 0.8.
     */
    val gradientStops = floatArrayOf(0f, 0.8f, 1f)
    lateinit var shader: SweepGradient

    abstract fun getMaxValue(): Float
    abstract fun getGradientColors(): IntArray
    abstract fun getCount(): Int
    abstract fun getColorIndex(): Int
    abstract fun createColors(colors: FloatArray): IntArray
    abstract fun getPositions(): FloatArray

    /**
     * Example: startAngle 135, sweepAngle 270 starts the thumb at 270.
     */
    init {
        // Set default slider position between start and end angle
        angle = (startAngle + sweepAngle / 2f).toDouble()
    }

    @Override
    override fun updateAngle(x: Float, y: Float) {
        super.updateAngle(x, y)
        // Check whether the selected angle falls into our sweepAngle at all,
        // If not: limit it to the nearest allowed value (startAngle or endAngle)
        val endAngleSweep = endAngle + (360f - sweepAngle) / 2f
        // endAngleSweep is the midpoint of the gap outside the arc: angles before it snap to
        // endAngle, after it to startAngle. E.g. start 135, sweep 270: end 45, midpoint 90, so 60
        // becomes 45 and 100 becomes 135. When endAngle equals startAngle nothing is clamped.
        when {
            // The gap from endAngle to startAngle lies between 0 and 360 degrees
            endAngle < startAngle -> {
                if (endAngle <= angle && angle <= endAngleSweep) {
                    angle = endAngle.toDouble()
                } else if (endAngleSweep <= angle && angle <= startAngle) {
                    angle = startAngle.toDouble()
                }
            }
            // The gap from endAngle to startAngle wraps past 360 degrees
            endAngle > startAngle -> {
                // A midpoint past 360 wraps. E.g. start 100, sweep 200: end 300, midpoint 380
                // becomes 20, so 350 snaps to 300 and 50 to 100.
                if (endAngleSweep > 360f) {
                    val endAngleSweepNorm = endAngleSweep - 360f
                    if ((endAngle <= angle && angle <= 360.0)
                        || (0.0 <= angle && angle <= endAngleSweepNorm)) {
                        angle = endAngle.toDouble()
                    } else if (endAngleSweepNorm <= angle && angle <= startAngle) {
                        angle = startAngle.toDouble()
                    }
                } else {
                    if (endAngle <= angle && angle <= endAngleSweep) {
                        angle = endAngle.toDouble()
                    } else if ((endAngleSweep <= angle && angle <= 360.0) ||
                        (0.0 <= angle && angle <= startAngle)) {
                        angle = startAngle.toDouble()
                    }
                }
            }
        }
    }

    @Override
    override fun setAngle(value: Double) {
        // Angles below startAngle lie on the wrapped part of the arc, so 360 is added; this local
        // shadows the property. E.g. start 135, sweep 270, max 100: 45 becomes 405, giving 100;
        // 270 gives 50.
        val startAngle = if (value < startAngle) value + 360L else value
        val wheelValue: Float = (((startAngle - this.startAngle) / sweepAngle) * getMaxValue()).toFloat()
        // Written into the shared center.gradientColors at this slider's own index.
        center.gradientColors[getColorIndex()] = wheelValue
    }

    fun draw(canvas: Canvas) {
        val shaderPaint = paints.shaderPaint
        shaderPaint.style = Paint.Style.STROKE
        shaderPaint.strokeCap = Paint.Cap.ROUND

        // Fixed on the first draw; later radius or centre changes do not move it.
        if (bounds == null) {
            // Lazy initialization
            bounds = RectF(
                center.centerX - radius,
                center.centerY - radius,
                center.centerX + radius,
                center.centerY + radius
            )
        }
        bounds?.let {
            if (glowWidth > 0f) {
                // Draw middle glow below sweep:
                // Set single color for the colored glow line
                shaderPaint.shader = null
                shaderPaint.color = if (color == 0) Color.WHITE else color
                // Glow adds glowWidth on each side: stroke 10, glow 4 gives 18.
                shaderPaint.strokeWidth = strokeWidth + 2 * glowWidth
                canvas.drawArc(
                    it,
                    startAngle,
                    sweepAngle,
                    false,
                    shaderPaint
                )
            }
            // Draw gradient sweep on slider:
            shaderPaint.strokeWidth = strokeWidth
            // createColors gets a copy, so its writes never reach center.gradientColors.
            val data = center.gradientColors.copyOf()
            createColors(data)
            val count = getCount()
            // Spaces count stops evenly over the sweep as fractions of a full turn: sweep 270,
            // count 4 gives 0, 0.25, 0.5, 0.75. Writes stick only if getPositions returns the same
            // array each call; count 1 divides by zero.
            for (i in 0 until count) {
                // Translate from color wheel position to canvas drawing angles
                getPositions()[i] = sweepAngle / (getCount() - 1) * i / 360f
            }
            getPositions()
            shader = SweepGradient(
                center.centerX,
                center.centerY,
                getGradientColors(),
                getPositions()
            )
            // Rotate the gradient sweep by the width of the paint brush
            // so that this sweepAngle doesn't exceed the start angle
            val rotationAdjust: Float = strokeWidth / 3f / center.radius
            // SweepGradient begins at 0°, so rotating by about startAngle lines stop 0 up with the
            // arc start.
            matrix.setRotate(startAngle - rotationAdjust,
                center.centerX, center.centerY)
            shader.setLocalMatrix(matrix)
            // Draw main sweep line
            shaderPaint.shader = shader
            canvas.drawArc(it, startAngle, sweepAngle, false, shaderPaint)
        }
        // Slider thumb:
        // Calculate its drawing x,y-coordinates
        thumbX = (center.centerX + cos(Math.toRadians(angle)) * radius).toFloat()
        thumbY = (center.centerY + sin(Math.toRadians(angle)) * radius).toFloat()
        // Draw the thumb of the slider:
        val indicatorPaint = paints.indicatorPaint
        indicatorPaint.style = Paint.Style.FILL
        val thumbColor: Int = center.segments
        indicatorPaint.color = thumbColor

        canvas.drawCircle(thumbX, thumbY, thumbRadius, indicatorPaint)
        if (borderWidth > 0) {
            var borderColorSelected = borderColor
            // A borderColor of 0 means derive one: hue from center.offset, lightness from the
            // thumb's contrast.
            if (borderColorSelected == 0) {
                gradientStops[0] = center.offset
                val contrastWhite = ColorUtils.calculateContrast(thumbColor, Color.WHITE)
                val contrastBlack = ColorUtils.calculateContrast(thumbColor, Color.BLACK)
                val differenceScore = contrastBlack.minus(contrastWhite)
                // Contrast ratios run 1..21, so the score spans about -20..20. A white thumb
                // scores 21 − 1 = 20 and gets lightness 0, a black border; darker thumbs get
                // lighter borders.
                gradientStops[2] = when {
                    differenceScore > 16 -> 0f
                    differenceScore > 10 -> 0.1f
                    differenceScore > 6 -> 0.2f
                    differenceScore > 4 -> 0.3f
                    differenceScore > 2 -> 0.4f
                    differenceScore > 0 -> 0.5f
                    differenceScore > -2 -> 0.6f
                    differenceScore > -4 -> 0.7f
                    differenceScore > -8 -> 0.8f
                    differenceScore > -12 -> 0.9f
                    else -> 1f
                }
                borderColorSelected = ColorUtils.HSLToColor(gradientStops)
            }
            // Draw border around the thumb
            indicatorPaint.color = borderColorSelected
            indicatorPaint.style = Paint.Style.STROKE
            indicatorPaint.strokeWidth = borderWidth
            canvas.drawCircle(thumbX, thumbY, thumbRadius, indicatorPaint)
        }
    }

    /**
     * Wrapped into 0..360: start 135, sweep 270 gives 405, returned as 45; exactly 360 stays 360.
     */
    val endAngle: Float
        get() {
            val end = startAngle + sweepAngle
            return if (end > 360f) end - 360f else end
        }
}
