/*
 * Draws a circular gauge: a filled background circle, a blue wave whose baseline rises with
 * progress, and a centred percentage or localized label, all clipped to a circle. setProgress and
 * setProgressWithLabel store the value and pick the text mode that onDraw reads. Each frame shifts
 * the wave 10 px right, wraps it back to -width once it passes 0, and schedules the next frame 10
 * ms later, so the view keeps redrawing itself. onMeasure forces a square, and onSizeChanged
 * stores the size and resets the wave start.
 */
package com.lorriro.smart.view.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat

import com.lorriro.smartv2.R
import kotlin.math.min

class VgWaterLevelView @JvmOverloads constructor(
    context: Context?,
    attr: AttributeSet?
) : View(context, attr, 0, 0) {

    //control the wave amplitude
    private var amplitude = 100

    //wave paint
    private lateinit var wavePaint: Paint
    private lateinit var circlePaint: Paint
    private lateinit var textPaint: Paint

    /**
     * True only after setProgressWithLabel; it lowers the drawn fill for 25 and switches the text
     * to the string resource.
     */
    private var labelMode = false
    //Wave Path
    private lateinit var wavePath: Path

    //The starting point of the wave
    private val wavePoint: Point = Point()

    //view width
    private var width = 0

    //view height
    private var height = 0

    //control water level progress
    @JvmField
    var progress = 0F

    /**
     * In pixels; copied into textPaint once in init.
     */
    private var textSize = 0

    init {
        val typedArray = this.context.obtainStyledAttributes(attr, R.styleable.VgWaterLevelView)
        // The text size and the wave amplitude are both in pixels and both default to 100.
        textSize = typedArray.getDimensionPixelSize(R.styleable.VgWaterLevelView_waterLevel01TextSize, 100)
        amplitude = typedArray.getDimensionPixelSize(R.styleable.VgWaterLevelView_waterLevel00Amplitude, 100)

        // initialization wave paint
        wavePaint = Paint().also {
            it.isAntiAlias = true
            it.strokeWidth = 25F
        }

        textPaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            color = Color.parseColor("#ffffff")
            // The qualified receiver is needed because inside apply a bare textSize would refer to
            // the Paint's own property.
            textSize = this@VgWaterLevelView.textSize.toFloat()
        }

        circlePaint = Paint().also {
            it.isAntiAlias = true
            it.color = this.context.getColor(R.color.pump_card_bg)
            it.strokeWidth = 20F
            it.style = Paint.Style.FILL_AND_STROKE
        }


    }


    /**
     * No invalidate is needed; onDraw reschedules itself, so the new value appears on the next
     * frame.
     */
    fun setProgress(progress: Float) {
        this.labelMode = false
        this.progress = progress
    }

    fun setProgressWithLabel(progress: Float) {
        this.labelMode = true
        this.progress = progress

    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Create a circular path
        val circularPath = Path()
        // Centred at width/2 with radius height/2; onMeasure makes the view square, so the circle
        // fits exactly.
        circularPath.addCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (height / 2).toFloat(),
            Path.Direction.CW
        )

        // Clip the canvas to the circular path
        canvas.clipPath(circularPath)

        // Centred at (height/2, height/2), which matches the clip centre only when width equals
        // height.
        canvas.drawCircle(
            (height / 2).toFloat(),
            (height / 2).toFloat(),
            (height / 2).toFloat(),
            circlePaint
        )

        var savedProgress = progress

        // Drawn fill floor: progress 0 draws as 10, and 25 draws as 10 in label mode; every other
        // value is drawn as given.
        if (progress == 0f) {
            savedProgress = 10f
        } else if (progress == 25f) {
            savedProgress = 25f

            if (labelMode) {
                savedProgress = 10f
            }
        }

        //Set the water level of the wave
        val y = -height * (savedProgress / 100)
        // Example: height 400 and progress 50 give y = -200, which after the translate below puts
        // the wave baseline 200 px above the bottom.
        wavePoint.y = y.toInt()
        // Moves the origin to the bottom-left, so negative y values go upward.
        canvas.translate(0f, height.toFloat())
        //a quarter of the view width; each half wave spans two of these
        val waveLength: Int = width / 4

        //Start the wave at left of View
        val startX: Int = wavePoint.x
        wavePath = Path()
        wavePaint.style = Paint.Style.FILL
        wavePaint.color = Color.parseColor("#2583FA")

        wavePath.moveTo(startX.toFloat(), wavePoint.y.toFloat())
        // Four quadratic segments, each width/2 wide, span two view widths from startX. Since
        // startX stays between -width and 0, the wave always covers 0..width. Even segments bend
        // toward +amplitude (down) and odd ones toward -amplitude (up), so one full period equals
        // width; for width 400 each segment is 200 px.
        for (i in 0..3) {
            // Draw four times
            val startX = wavePoint.x + i * waveLength * 2
            val endX = startX + 2 * waveLength
            if (i % 2 == 0) {
                wavePath.quadTo(
                    (startX + endX) / 2f,
                    (wavePoint.y + amplitude).toFloat(),
                    endX.toFloat(),
                    wavePoint.y.toFloat()
                )
            } else {
                wavePath.quadTo(
                    (startX + endX) / 2f,
                    (wavePoint.y - amplitude).toFloat(),
                    endX.toFloat(),
                    wavePoint.y.toFloat()
                )
            }
        }

        //Connect to the bottom right corner
        wavePath.lineTo(width.toFloat(), (height / 2).toFloat())
        //Connect to the bottom left corner
        wavePath.lineTo((-width).toFloat(), (height / 2).toFloat())
        //Join the initial position on the left of the canvas
        wavePath.lineTo(-width.toFloat(), 0F)

        //Close current path
        wavePath.close()
        // The closing lines run at y = height/2, below the translated bottom edge, so the fill
        // covers everything under the wave and the circular clip trims it.
        canvas.drawPath(wavePath, wavePaint)
        //Shift the wave to the right, wrapping back to the initial position
        wavePoint.x += 10
        // Jumping back by exactly width, one full wave period, keeps the shape in the same phase,
        // so the scroll looks continuous.
        if (wavePoint.x > 0) {
            wavePoint.x = -width
        }

        wavePath.reset()

        var percent = progress

        // The text reports 25% for progress 0 while the fill is drawn at 10%.
        if (progress == 0f) {
            percent = 25f
        }

        var text = "${percent.toInt()}%"

        // At or below 75 in label mode, the integer percent is formatted into the string resource;
        // above 75 the plain "N%" is kept.
        if (labelMode && percent <= 75f) {
            text = context?.getString(R.string.below_water_level_percentage, percent.toInt()).toString()
        }

        val typeface: Typeface? = ResourcesCompat.getFont(context, R.font.soleto_bold)
        // The typeface is set only when the font resolves; otherwise the paint keeps whatever it
        // had.
        if (typeface != null) {
            textPaint.typeface = typeface
        }
        // In translated coordinates this rect spans the whole view, from -height to 0.
        val rect = Rect(0, -height, width, 0)
        val fontMetricsInt = textPaint.fontMetricsInt
        // Centres the text vertically, since fontMetrics top is negative and bottom positive;
        // height 400, top -40, bottom 10 give (0 - 400 - 10 + 40) / 2 = -185.
        val baseline =
            (rect.bottom + rect.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2
        textPaint.textAlign = Paint.Align.CENTER
        canvas.drawText(text, rect.centerX().toFloat(), baseline.toFloat(), textPaint)

        // Schedules the next onDraw in 10 ms; this drives the wave animation.
        postInvalidateDelayed(10)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode =
            MeasureSpec.getMode(widthMeasureSpec)
        val widthSize =
            MeasureSpec.getSize(widthMeasureSpec)
        // AT_MOST and EXACTLY take the offered size; UNSPECIFIED falls back to 400 px.
        val widthNeeded = if (widthMode == MeasureSpec.AT_MOST
            || widthMode == MeasureSpec.EXACTLY
        ) {
            widthSize
        } else {
            400
        }
        val heightMode =
            MeasureSpec.getMode(heightMeasureSpec)
        val heightSize =
            MeasureSpec.getSize(heightMeasureSpec)
        val heightNeeded = if (heightMode == MeasureSpec.AT_MOST
            || heightMode == MeasureSpec.EXACTLY
        ) {
            heightSize
        } else {
            400
        }
        // The smaller side wins for a square; offers of 600 × 400 yield 400 × 400.
        val sizeNeeded = min(widthNeeded.toDouble(), heightNeeded.toDouble()).toInt()
        setMeasuredDimension(sizeNeeded, sizeNeeded)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // These private fields shadow View's width and height properties and are what onDraw
        // reads.
        width = w
        height = h
        //Original position of the first wave
        wavePoint.x = -w
    }

}
