/*
 * Draws the sun's course over an upper half circle: a gradient arc for the elapsed share, a dashed
 * arc for the rest, and a sun bitmap centered where the two meet. The constructor reads styled
 * attributes once and derives startAngle and sweepAngle from them. setTimePercent is the runtime
 * input; it recomputes sweepAngle and then invalidates. angleOffset trims the same number of
 * degrees off both ends, so the usable span is 180 - 2 * offset.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.lorriro.smartv2.R
import kotlin.math.cos
import kotlin.math.sin

class SolarView(context: Context, attr: AttributeSet) : View(context, attr) {

    private var timePercent: Float = 0f
    private var startAngle: Float = 180f
    private var sweepAngle: Float = 0F

    private val sunSize: Int
    private val sunRadius: Float
    private val angleOffset: Float
    private val arcBounds = RectF()
    private val pathBounds = RectF()
    private val path = Path()
    private val arcPaint: Paint = Paint()
    private val dashPaint: Paint = Paint()
    private val sunPaint: Paint = Paint()

    private var sunBitmap: Bitmap? = null

    init {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.SolarView)
        // The attribute is a percentage, so the default 50 becomes 0.5.
        timePercent = typedArray.getFloat(R.styleable.SolarView_timePercentage, 50f) / 100f
        sunSize = typedArray.getDimensionPixelSize(R.styleable.SolarView_sunSize, 100)
        angleOffset = typedArray.getFloat(R.styleable.SolarView_sunOffset, 0f)
        val arcWidth = typedArray.getDimensionPixelSize(R.styleable.SolarView_arcWidth, 10)
        val dashWidth = typedArray.getDimensionPixelSize(R.styleable.SolarView_dashWidth, 5)
        val dashLength = typedArray.getDimensionPixelSize(R.styleable.SolarView_dashLength, 10)
        val dashGap = typedArray.getDimensionPixelSize(R.styleable.SolarView_dashGap, 5)
        val dashColor = typedArray.getColor(R.styleable.SolarView_dashColor, Color.BLACK)
        typedArray.recycle()

        // Android measures angles clockwise from the right, so 180 is the left end and positive
        // sweeps pass over the top; offset 10 starts at 190 and, at 0.5, sweeps (180 - 20) * 0.5 =
        // 80.
        startAngle = angleOffset + 180f
        sweepAngle = (180f - angleOffset * 2) * timePercent
        sunRadius = sunSize / 2f

        arcPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = arcWidth.toFloat()
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
        }
        dashPaint.apply {
            style = Paint.Style.STROKE
            color = dashColor
            strokeWidth = dashWidth.toFloat()
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(dashLength.toFloat(), dashGap.toFloat()), 1f)
        }
        sunPaint.apply {
            isAntiAlias = true
        }
    }

    private fun getGradientShader(): Shader {
        val colorSet = intArrayOf(
            R.color.blue_1065aa,
            R.color.blue_1065aa,
            R.color.blue_0496ff,
            R.color.red_391221,
            R.color.red_8d2443,
            R.color.orange_fc6461,
            R.color.orange_ff7e58,
            R.color.yellow_ff9f49,
            R.color.yellow_ff9850
        )

        val array = colorSet.toList()
        val enum = mutableListOf<Int>()
        array.forEach { id ->
            enum.add(ContextCompat.getColor(context, id))
        }
        // Mirror the colors back so the gradient returns to its start
        for(x in array.size - 2 downTo 0 step 1) {
            enum.add(ContextCompat.getColor(context, array[x]))
        }

        val position = mutableListOf<Float>()
        for(i in enum.indices){
            val v = 0.5f
            // Nine resource ids yield 9 + 8 = 17 colors, so stops run from 0.5 in steps of 0.5 /
            // 16 = 0.03125 up to 1.0; sweep positions 0.5 to 1.0 cover 180 to 360 degrees, the
            // upper half where the arc lies.
            position.add(v / (enum.size - 1) * i  + 0.5f)
        }


        val sweepGradient = SweepGradient(
            width / 2f,
            height / 2f,
            enum.toIntArray(),
            position.toFloatArray()
        )
        return sweepGradient
    }



    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = minOf(this.width, this.height).toFloat()
        // Insetting by the sun radius keeps the bitmap, centered on the arc, inside the square; a
        // 400 x 300 view with sunSize 100 gives bounds 100, 50, 300, 250 and a radius of 100.
        val padding = sunRadius

        arcBounds.set(
            this.width / 2f + padding - width / 2f,
            this.height / 2f + padding - width / 2f,
            this.width / 2f + width / 2f - padding,
            this.height / 2f + width / 2f - padding
        )

        // The shader is rebuilt on each draw because its center comes from the current width and
        // height.
        arcPaint.shader = getGradientShader()
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)

        pathBounds.set(
            this.width / 2f + padding - width / 2f,
            this.height / 2f + padding - width / 2f,
            this.width / 2f + width / 2f - padding,
            this.height / 2f + width / 2f - padding
        )

        path.reset()
        // The dashed part runs from the arc's end to 360 - offset; offset 10 at 0.5 starts at 270
        // and sweeps 180 - 80 - 20 = 80.
        path.addArc(pathBounds, startAngle + sweepAngle, 180f - sweepAngle - angleOffset * 2)
        canvas.drawPath(path, dashPaint)


        val drawable: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.img_sun, null)
        drawable?.let {
            // The bitmap is rendered once at sunSize and reused on later draws.
            if (sunBitmap == null) {
                sunBitmap = Bitmap.createBitmap(sunSize, sunSize, Bitmap.Config.ARGB_8888)
                val canvasSun = Canvas(sunBitmap!!)
                it.setBounds(0, 0, canvasSun.width, canvasSun.height)
                it.draw(canvasSun)
            }
            val leftSun = (this.width - sunSize) / 2f
            val topSun = (this.height - sunSize) / 2f
            // The angle is measured from the left end, and subtracting cos and sin from the
            // centered top-left puts the bitmap center on the arc end; with offset 0 at 0.5 the
            // angle is 90, so x stays at leftSun and y rises by the radius.
            val x = leftSun - (cos((timePercent * (180f - angleOffset * 2) + angleOffset) * (Math.PI / 180)) * (width / 2f - padding)).toFloat()
            val y = topSun - (sin((timePercent * (180f - angleOffset * 2) + angleOffset) * (Math.PI / 180)) * (width / 2f - padding)).toFloat()

            canvas.drawBitmap(sunBitmap!!, x, y, sunPaint)
        }
    }

    fun setTimePercent(percent: Float){
        timePercent = percent / 100f
        sweepAngle = (180f - angleOffset * 2) * timePercent
        invalidate()
    }
}
