/*
 * Draws a half-circle dial with a draggable knob, tick scale, labels, optional value text and
 * optional LED segments, and turns touches on the dial into a value between minValue and maxValue.
 * The init block reads attributes once and builds the paints; each onDraw recomputes radii from
 * the view size and sets the touch ring that onTouchEvent checks. A drag goes from ACTION_DOWN
 * through ACTION_MOVE to ACTION_UP via updateProgressFromTouch, which snaps the angle and updates
 * progressFraction, sweepAngle and currentProgress together, as setKnobProgress does from code.
 * The change listener fires only when a drag ends.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.lorriro.smartv2.R
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Angles follow the Canvas convention: 0° at three o'clock, growing clockwise, so startAngle 180
 * is the left end and the arc rises through the top to the right end.
 */
class VgKnobView(context: Context, attr: AttributeSet) : View(context, attr) {

    private val arcBounds = RectF()

    private val progressPaint = Paint()
    private val trackPaint = Paint()
    private val ledBounds = RectF()
    private val ledBackgroundPaint = Paint()
    private val ledActivePaint = Paint()
    private val ledInactivePaint = Paint()
    private val valuePaint = Paint()

    private val labelPaint = Paint()
    private val disabledLabelPaint = Paint()

    private val tickInactivePaint = Paint()
    private val tickActivePaint = Paint()

    private val tickDisabledInactivePaint = Paint()
    private val tickDisabledActivePaint = Paint()
    /**
     * Degrees cut from each end of the half circle; the usable sweep is 180 - 2 * angleMargin, so
     * 10 gives 160° running from 190° to 350°.
     */
    private val angleMargin: Float
    private lateinit var knobBitmap: Bitmap

    private val knobPaint = Paint()
    private val knobSize: Int

    /**
     * Position along the arc from 0 to 1; the init block, updateProgressFromTouch and
     * setKnobProgress each set it together with sweepAngle and currentProgress.
     */
    private var progressFraction: Float = 0f
    /**
     * Switches both the gradient colors and the label text; it has no setter, so a change shows
     * only on the next draw.
     */
    var boostMode: Boolean = false

    private val minValue: Float
    private val maxValue: Float

    /**
     * The dial value; when showValue is set, onDraw also rounds it to the nearest step.
     */
    var currentProgress: Float = 25f
        private set
    private var startAngle: Float = 180f
    private var sweepAngle: Float = 0f
    private var arcStrokeWidth: Int

    private val tickLength: Int
    private var outerInset = 50
    private var innerInset = 20
    private var scaleInset = 10
    private var labelInset = 10
    private var knobInset = 10

    var dragging = false

    /**
     * Starting values only; onDraw overwrites both from the view size, so touches before the first
     * draw are checked against these.
     */
    private var minTouchRadius: Float = 100f
    private var maxTouchRadius: Float = 120f

    private var showValue = false
    private var knobClickListener: KnobClickListener? = null
    var alternateScale: Boolean = false

    /**
     * Redrawing swaps in the disabled drawable, gradient, tick and label paints; while false, a
     * touch on the dial calls the click listener instead of dragging.
     */
    var isKnobEnabled: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Number of lit LED segments; only values 1 to 6 light any.
     */
    var ledCount: Int = 0
    /**
     * Written on every onDraw as the outer arc diameter minus knobSize, so it holds a real value
     * only after a draw.
     */
    var innerArcDiameter: Int = 0
    var ledsEnabled: Boolean = false
    private val ledInset = 30

    /**
     * Picks green end colors when boostMode or alternateScale is set and orange otherwise, with
     * the dimmed resources when disabled. SweepGradient reads positions as fractions of a full
     * turn from three o'clock, so 0.5 falls on the arc's left end (180°) and 0.85 at 306°; from
     * there to 360° the last color holds.
     */
    private fun getGradientShader(context: Context): Shader {
        val colorResIds = if (!boostMode && !alternateScale) {
            if (isKnobEnabled)
                listOf(R.color.orange_ff0431, R.color.orange_ffb904, R.color.orange_ff0431)
            else
                listOf(R.color.orange_ff0431_30, R.color.orange_ffb904_30, R.color.orange_ff0431_30)
        } else {
            if (isKnobEnabled)
                listOf(R.color.green_20b62b, R.color.orange_ffb904, R.color.green_20b62b)
            else
                listOf(R.color.green_7ed321, R.color.orange_ffb904_30, R.color.green_7ed321)
        }
        val colors = colorResIds.map { resId -> ContextCompat.getColor(context, resId) }.toIntArray()
        val positions = listOf(0f, 0.5f, 0.85f).toFloatArray()

        return SweepGradient(width / 2f, height / 2f, colors, positions)
    }

    /**
     * Loads a fresh drawable on each call; onDraw calls it every pass to paint the knob bitmap.
     */
    private fun getKnobDrawable(): Drawable? {
        return if (isKnobEnabled) {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_slide_gradient, null)
        } else {
            ResourcesCompat.getDrawable(resources, R.drawable.ic_slide_disabled, null)
        }
    }

    private val labelStep: Int
    private val step: Int
    /**
     * With 100 or 101, labels print as rounded integers; other codes print the Float as is.
     * getUnitText maps the same codes to a suffix.
     */
    private var unitMode: Int = 100
    private val touchDisabled: Boolean
    init {
        val p = Paint()
        // All attributes come from the TemperatureView styleable; the array is recycled once every
        // read is done, before the paints are set up.
        val typed = context.obtainStyledAttributes(attr, R.styleable.TemperatureView)

        currentProgress = typed.getFloat(R.styleable.TemperatureView_knob14Progress, 25f)
        minValue = typed.getFloat(R.styleable.TemperatureView_knob06MinValue, 0f)
        maxValue = typed.getFloat(R.styleable.TemperatureView_knob05MaxValue, 50f)
        knobSize = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob04KnobSize, 100)

        angleMargin = typed.getFloat(R.styleable.TemperatureView_knob11AngleMargin, 0f)
        arcStrokeWidth = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob02ArcStrokeWidth, 10)

        tickLength = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob13TickLength, 5)
        val tickStrokeWidth = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob25TickStrokeWidth, 10)
        val tickStrokeInnerWidth = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob22TickStrokeInnerWidth, 10)
        val tickColor = typed.getColor(R.styleable.TemperatureView_knob20TickColor, Color.BLACK)
        val tickInnerColor = typed.getColor(R.styleable.TemperatureView_knob23TickInnerColor, Color.GRAY)

        // maxValue must differ from minValue, or the Float division gives NaN or infinity. With
        // the defaults, 25 over 0..50 gives 0.5, and with angleMargin 0 the sweepAngle below
        // becomes 90°.
        progressFraction = (currentProgress - minValue) / (maxValue - minValue)

        outerInset = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob01OuterInset, 50)
        innerInset = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob12InnerInset, 20)
        scaleInset = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob07ScaleInset, 20)

        labelInset = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob15LabelInset, 20)
        step = typed.getInt(R.styleable.TemperatureView_knob18Step, 1)
        labelStep = typed.getInt(R.styleable.TemperatureView_knob19LabelStep, 5)
        showValue = typed.getBoolean(R.styleable.TemperatureView_knob09ShowValue, false)
        val valueTextSize = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob10ValueTextSize, 20)
        knobInset = typed.getDimensionPixelSize(R.styleable.TemperatureView_knob17KnobInset, 20)
        // Label text size reuses the knobInset dimension, which onDraw also uses to widen
        // maxTouchRadius.
        val labelTextSize = knobInset
        val valueColor = typed.getColor(R.styleable.TemperatureView_knob08ValueColor, Color.GRAY)
        val labelColor = typed.getColor(R.styleable.TemperatureView_knob16LabelColor, Color.GRAY)
        unitMode = typed.getInt(R.styleable.TemperatureView_knob26UnitMode, 100)
        isKnobEnabled = typed.getBoolean(R.styleable.TemperatureView_knob03KnobEnabled, true)
        touchDisabled = typed.getBoolean(R.styleable.TemperatureView_knob00TouchDisabled, false)

        getKnobDrawable()

        typed.recycle()
        startAngle = 180f + angleMargin
        sweepAngle = (180f - 2f * angleMargin) * progressFraction


        progressPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = arcStrokeWidth.toFloat()
            isAntiAlias = true
        }
        // Active ticks take tickColor with the inner stroke width; inactive ticks take the inner
        // color with the outer width.
        tickInactivePaint.color = tickInnerColor
        tickInactivePaint.strokeWidth = tickStrokeWidth.toFloat()
        tickInactivePaint.isAntiAlias = true
        tickActivePaint.color = tickColor
        tickActivePaint.strokeWidth = tickStrokeInnerWidth.toFloat()
        tickActivePaint.isAntiAlias = true

        tickDisabledInactivePaint.color = tickInnerColor
        tickDisabledInactivePaint.strokeWidth = tickStrokeWidth.toFloat()
        tickDisabledInactivePaint.isAntiAlias = true

        // Both disabled tick paints use tickInnerColor, so when the knob is disabled only the
        // stroke width tells active ticks from inactive ones.
        tickDisabledActivePaint.color = tickInnerColor
        tickDisabledActivePaint.strokeWidth = tickStrokeInnerWidth.toFloat()
        tickDisabledActivePaint.isAntiAlias = true
        p.apply {
            style = Paint.Style.STROKE
            color = Color.WHITE
            strokeWidth = tickLength.toFloat()
            isAntiAlias = true
        }
        trackPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = (arcStrokeWidth).toFloat()
            color = context.getColor(R.color.fan_speed_knob_arch_bg)
            isAntiAlias = true
        }
        // Each of the three LED paints draws a 10 dp stroke, converted with the system density.
        ledBackgroundPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(10).toFloat()
            color = context.getColor(R.color.fan_speed_knob_arch_bg)
            isAntiAlias = true
        }
        ledActivePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(10).toFloat()
            color = Color.parseColor("#3787FF")
            isAntiAlias = true
        }
        ledInactivePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(10).toFloat()
            color = Color.parseColor("#4D3787FF")
            isAntiAlias = true
        }
        // Loaded from the app assets; the label, disabled label and value paints all share this
        // one Typeface.
        val digitalFont = Typeface.createFromAsset(context.assets, "soleto.ttf")
        labelPaint.apply {
            typeface = digitalFont
            textSize = labelTextSize.toFloat()
            color = labelColor
            isAntiAlias = true
        }
        disabledLabelPaint.apply {
            typeface = digitalFont
            textSize = labelTextSize.toFloat()
            color = tickInnerColor
            isAntiAlias = true
        }
        valuePaint.apply {
            typeface = digitalFont
            textSize = valueTextSize.toFloat()
            color = valueColor
            isAntiAlias = true
        }
        knobPaint.apply {
            isAntiAlias = true
        }

    }


    /**
     * atan2 returns -180..180 with y pointing down, so adding 180 maps the left point to 0 (or
     * 360), the top to 90 and the right to 180, which matches the arc measured from its left end.
     * For example, with angleMargin 0, range 0..50 and step 1, a touch straight above the centre
     * gives 90°, totalSteps 51, angleStep 3.6, progressFraction 0.5 and currentProgress 25.
     */
    private fun updateProgressFromTouch(x: Float, y: Float) {
        val centerX = width / 2f
        val centerY = height / 2f
        val dx = x.toDouble() - centerX
        val dy = y.toDouble() - centerY

        val angle = (atan2(dy, dx) * 180f / Math.PI).toFloat() + 180f
        var adjustedAngle = angle - angleMargin

        if (adjustedAngle > 360f) adjustedAngle -= 360f

        val totalSweep = 180f - 2f * angleMargin
        // Touches below the arc land past totalSweep. Those under the right half (below 270°
        // before the margin is removed) clamp to the end, and those under the left half clamp to
        // 0. With margin 0, 200 becomes 180 and 300 becomes 0.
        if (adjustedAngle > totalSweep) {
            adjustedAngle = if (adjustedAngle + angleMargin < 270f) totalSweep else 0f
        }
        // A negative value comes from a touch within angleMargin of the left end.
        if (adjustedAngle < 0f) adjustedAngle = 0f

        // Calculate the number of steps based on min/max values and the step increment
        val totalSteps = ((maxValue - minValue).toInt() / step) + 1

        // Calculate the angle for each step
        val angleStep = totalSweep / (totalSteps - 1)

        // Snap down to a step unless the angle is already at the end of the scale
        if ((totalSteps - 1f) * angleStep - adjustedAngle > 1f) {
            // Drops the remainder, so 92° with a 3.6° step leaves 2 and becomes 90°.
            adjustedAngle -= adjustedAngle % angleStep
        }

        sweepAngle = adjustedAngle
        progressFraction = sweepAngle / totalSweep
        // Maps the fraction back to the value range; range 10..30 with fraction 0.25 gives 15.
        currentProgress = (maxValue - minValue) * progressFraction + minValue
        invalidate()

    }


    /**
     * Each pass rebuilds the radii from min(width, height), so every inset is measured inward from
     * the edge of the largest centred square. Parts draw in this order: track, progress arc, LEDs,
     * ticks, knob, value text, labels, so later parts paint over earlier ones.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        val radiusOuter = min(width, height) / 2f - outerInset
        val radiusInner = min(width, height) / 2f - innerInset
        innerArcDiameter = (2 * radiusOuter).toInt() - knobSize
        val radiusLabel = min(width, height) / 2f - labelInset
        val radiusScale = min(width, height) / 2f - scaleInset
        // The touch ring runs from one stroke width inside the arc to 2 × knobInset beyond the
        // label radius; onTouchEvent reads these values, so they reflect the size at the last
        // draw.
        minTouchRadius = radiusOuter - arcStrokeWidth
        maxTouchRadius = radiusLabel + (knobInset * 2)

        // Background arc
        arcBounds.set(
            centerX - radiusOuter,
            centerY - radiusOuter,
            centerX + radiusOuter,
            centerY + radiusOuter
        )
        val path = Path()
        // The track always spans the full usable sweep, while the progress arc below covers only
        // sweepAngle from the same start.
        path.addArc(arcBounds, startAngle, 180f - 2f * angleMargin)
        canvas.drawPath(path, trackPaint)

        // Progress arc
        progressPaint.shader = getGradientShader(context)

        // The shader is rebuilt on each draw so it follows the current size, mode and enabled
        // state.
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint)
        if (ledsEnabled) {
            // LED segments sit on a smaller ring, ledInset dp inside the outer arc.
            val dynamicRadius = radiusOuter - dpToPx(ledInset).toFloat()

            ledBounds.set(
                centerX - dynamicRadius,
                centerY - dynamicRadius,
                centerX + dynamicRadius,
                centerY + dynamicRadius
            )

            // Adds count arcs of 22° each to one path, their starts 35° apart beginning at from.
            fun drawArc(path: Path, bounds: RectF, from: Float, size: Float, count: Int) {
                for (i in 0 until count) path.addArc(bounds, from + i * size, 22f)
            }

            // LED background
            val bgPath = Path()
            // All six background segments always draw, spanning startAngle to startAngle + 197°
            // whatever angleMargin is.
            drawArc(bgPath, ledBounds, startAngle, 35f, 6)
            canvas.drawPath(bgPath, ledBackgroundPaint)

            // LED active
            if (ledCount in 1..6) {
                // The first ledCount segments from the left end are lit, in the dim color when the
                // knob is disabled.
                val ledPath = Path()
                drawArc(ledPath, ledBounds, startAngle, 35f, ledCount)
                if (isKnobEnabled)
                    canvas.drawPath(ledPath, ledActivePaint)
                else
                    canvas.drawPath(ledPath, ledInactivePaint)
            }
        }

        // Tick marks
        val totalSteps = ((maxValue - minValue).toInt() / step) + 1
        for (i in 0 until totalSteps) {
            val startRadius = radiusInner
            val endRadius = radiusInner + tickLength
            // Ticks spread evenly over the sweep. The cos and sin terms are subtracted from the
            // centre, so i = 0 sits at the left end and the angles rise through the top.
            // totalSteps must be above 1, or the divisor is 0.
            val angle = Math.toRadians(((180f - 2f * angleMargin) / (totalSteps - 1) * i + angleMargin).toDouble())

            val xStart = centerX - (Math.cos(angle) * startRadius).toFloat()
            val yStart = centerY - (Math.sin(angle) * startRadius).toFloat()
            val xEnd = centerX - (Math.cos(angle) * endRadius).toFloat()
            val yEnd = centerY - (Math.sin(angle) * endRadius).toFloat()

            // A tick is lit when its index is at or below the value's step count; value 25 with
            // min 0 and step 1 lights ticks 0 to 25.
            val isActive = ((currentProgress - minValue) / step).toFloat() >= i
            val paint = if (isKnobEnabled) {
                if (isActive) tickActivePaint else tickInactivePaint
            } else {
                if (isActive) tickDisabledActivePaint else tickDisabledInactivePaint
            }
            canvas.drawLine(xStart, yStart, xEnd, yEnd, paint)
        }

        // Knob
        getKnobDrawable()?.let {
            // The bitmap is created on the first draw, then erased to transparent and reused on
            // every later draw.
            if (!::knobBitmap.isInitialized) {
                knobBitmap = Bitmap.createBitmap(knobSize, knobSize, Bitmap.Config.ARGB_8888)
            } else {
                knobBitmap.eraseColor(Color.TRANSPARENT)
            }
            val canvasBitmap = Canvas(knobBitmap)
            it.setBounds(0, 0, canvasBitmap.width, canvasBitmap.height)
            it.draw(canvasBitmap)

            val angleRad = Math.toRadians((progressFraction * (180f - 2f * angleMargin) + angleMargin).toDouble())
            // These subtract half the knob size from the view centre, giving the bitmap's top-left
            // corner, so the knob image is centred on the arc point at radiusOuter.
            val knobCenterX = width / 2f - knobSize / 2f
            val knobCenterY = height / 2f - knobSize / 2f
            val knobX = knobCenterX - (Math.cos(angleRad) * radiusOuter).toFloat()
            val knobY = knobCenterY - (Math.sin(angleRad) * radiusOuter).toFloat()

            canvas.drawBitmap(knobBitmap, knobX, knobY, knobPaint)
        }

        // Value text
        if (showValue) {
            // The text truncates to an Int and is built before the rounding below, so it shows the
            // value from before that rounding.
            val value = "${currentProgress.toInt()}"
            val suffix = "°"
            val text = value + suffix
            val bounds = Rect()
            valuePaint.getTextBounds(text, 0, text.length, bounds)

            val angleRad = Math.toRadians((progressFraction * (180f - 2f * angleMargin) + angleMargin).toDouble())
            val labelX = width / 2f - bounds.width() / 2f - (Math.cos(angleRad) * radiusScale).toFloat()
            val labelY = height / 2f - bounds.height() / 2f - (Math.sin(angleRad) * radiusScale).toFloat()

            // Rounds currentProgress to the nearer step and stores it, so drawing changes the
            // value: 25.6 with step 1 gives candidates 25 and 26 and keeps 26.
            var roundedValue = currentProgress - (currentProgress % step)
            if (roundedValue < minValue) roundedValue = minValue
            var nextValue = step + roundedValue
            if (roundedValue > maxValue) nextValue = maxValue
            currentProgress = if (abs(currentProgress - roundedValue) < abs(currentProgress - nextValue)) roundedValue else nextValue

            canvas.drawText(text, labelX, labelY, valuePaint)
        }

        // Scale labels
        val stepCount = ((maxValue - minValue).toInt() / labelStep)
        // Draws stepCount + 1 labels; range 0..50 with labelStep 5 gives 11 labels, 0 to 50.
        for (i in 0..stepCount) {
            val suffix = getUnitText()
            var baseValue = (i * labelStep)
            if (boostMode) {
                // In boost mode, i × labelStep is integer-divided by 16 and the seventh label gets
                // 4 more. With labelStep 16 and minValue 0, i = 1..5 give 1..5, i = 0 gives a
                // blank and i = 6 gives 10, which shows as BOOST.
                baseValue /= 16
                if (i == 6) {
                    baseValue += 4
                }
            }
            val basePosition = if (boostMode) {
                // The Int baseValue is added to the Float minValue, so these branches match exact
                // Float values and any fraction falls to else.
                when (baseValue + minValue) {
                    0f -> ""
                    1f -> "1"
                    2f -> "2"
                    3f -> "3"
                    4f -> "4"
                    5f -> "5"
                    6f -> ""
                    else -> "  BOOST"
                }
            } else {
                // The standard scale appends the unit suffix. For unitMode 100 or 101, 21.5 prints
                // as 22; other modes print Float text such as 21.5.
                if (!alternateScale) {
                    "${(baseValue + minValue).let {
                        when (unitMode) {
                            100 -> it.roundToInt().toString()
                            101 -> it.roundToInt().toString()
                            else -> it.toString()
                        }
                    }}$suffix"
                } else {
                    // The alternate scale shows 1 to 8 and leaves 0 and every other value blank.
                    when (baseValue + minValue) {
                        0f -> ""
                        1f -> "1"
                        2f -> "2"
                        3f -> "3"
                        4f -> "4"
                        5f -> "5"
                        6f -> "6"
                        7f -> "7"
                        8f -> "8"
                        else -> ""
                    }
                }
            }
            val text = basePosition
            val bounds = Rect()
            // Bounds are measured with the paint that draws the text, so the centring offsets
            // below match it.
            val usingPaint = if (isKnobEnabled) labelPaint else disabledLabelPaint
            usingPaint.getTextBounds(text, 0, text.length, bounds)

            // This local step, in degrees between labels, shadows the step field. 180 / 10 gives
            // 18°, 180 / 7 gives 25.71°, as the touch steps. stepCount must not be 0.
            val step = (180f - 2f * angleMargin) / stepCount
            val angleRad = Math.toRadians((angleMargin + step * i).toDouble())
            // Subtracting half the bounds centres each label on its point at radiusLabel.
            val labelX = width / 2f - bounds.width() / 2f - (Math.cos(angleRad) * radiusLabel).toFloat()
            val labelY = height / 2f - bounds.height() / 2f - (Math.sin(angleRad) * radiusLabel).toFloat()

            canvas.drawText(text, labelX, labelY, usingPaint)
        }

    }

    /**
     * Gives the suffix for standard-scale labels; 100 and any unknown code give none.
     */
    private fun getUnitText(): String {
        return when (unitMode) {
            100 -> ""
            101 -> "°c"
            102 -> "K"
            103 -> "F"
            else -> ""
        }
    }
    /**
     * Turns LED drawing on and leaves it on; only assigning ledsEnabled directly turns it off.
     */
    fun setOnLedCount(count: Int) {
        ledsEnabled = true
        ledCount = count
        invalidate()
    }

    /**
     * Sets the value directly, with no step snapping, clamping or listener call. A value outside
     * minValue..maxValue puts progressFraction outside 0..1 and the arc past its ends.
     */
    fun setKnobProgress(progress: Float) {
        currentProgress = progress
        progressFraction = (currentProgress - minValue) / (maxValue - minValue)
        sweepAngle = (180f - 2f * angleMargin) * progressFraction
        invalidate()
    }



    /**
     * Returning true for ACTION_DOWN keeps the gesture coming to this view even when the touch
     * misses the dial, though only a hit starts a drag.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(touchDisabled)
            return false
        event ?: return false
        val action = event.action and MotionEvent.ACTION_MASK

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x
                val touchY = event.y
                val dx = touchX - (width / 2f)
                val dy = touchY - (height / 2f)
                val distance = sqrt(dy * dy + dx * dx)

                val angle = (atan2(dy, dx) * 180f / Math.PI).toFloat() + 180f
                val adjustedAngle = angle - angleMargin
                // knobSize / 3 widens the accepted angle range. With knobSize 90 and angleMargin
                // 0, a touch is accepted from 0 to 210 or from 330 up.
                val clickableArc = knobSize / 3
                val dynamicStartAngle = 180f - 2f * angleMargin + clickableArc
                val normalizedAngle = if (adjustedAngle > 360f) adjustedAngle - 360f else adjustedAngle

                val withinArc = normalizedAngle in (0f).rangeTo(dynamicStartAngle) || normalizedAngle >= (360 - clickableArc)

                if (distance in minTouchRadius..maxTouchRadius && withinArc) {
                    // A touch on a disabled knob only notifies the click listener; returning false
                    // lets the rest of the gesture go elsewhere.
                    if (!isKnobEnabled) {
                        knobClickListener?.onKnobClicked()
                        return false
                    }
                    dragging = true
                    // The first point is applied at once, so a tap moves the knob even with no
                    // move event.
                    updateProgressFromTouch(event.x, event.y)
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    updateProgressFromTouch(event.x, event.y)
                }
                return true
            }

            // The listener gets the value once per drag, when the drag ends or is cancelled, not
            // on each move.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    temperatureChangeListener?.onTemperatureChanged(currentProgress)
                }
                return true
            }
        }

        // Other actions go to View's handling.
        return super.onTouchEvent(event)
    }

    fun setKnobClickListener(listener: KnobClickListener) {
        this.knobClickListener = listener
    }

    interface KnobClickListener {
        fun onKnobClicked()
    }

    private var temperatureChangeListener: TemperatureChangeListener? = null
    fun setTemperatureChangeListener(listener: TemperatureChangeListener) {
        this.temperatureChangeListener = listener
    }

    /**
     * Changes only the enabled label paint; disabled labels keep the size set from the attributes.
     */
    fun setStaticTextSize(textSizePx: Float) {
        labelPaint.apply {
            textSize = textSizePx
        }
        invalidate()
    }
    interface TemperatureChangeListener {
        fun onTemperatureChanged(value: Float)
    }
    companion object {
        /**
         * Uses the system display density rather than this view's context, and truncates: 10 dp at
         * density 2.75 gives 27 px.
         */
        fun dpToPx( dp: Int): Int {
            val density = Resources.getSystem().displayMetrics.density
            return (dp * density).toInt()
        }
    }
}
