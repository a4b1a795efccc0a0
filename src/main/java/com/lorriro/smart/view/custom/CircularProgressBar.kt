/*
 * Draws a ring progress indicator: a full background circle, an arc that starts at the top and
 * sweeps clockwise by progress percent of 360 degrees, and the percentage text centered inside.
 * setProgress animates progress from its current value to the target over 2000 ms. Each animation
 * frame writes progress and calls invalidate, so onDraw repaints from that field. The animator is
 * cancelled before a new one starts and when the view leaves the window, so only one animation
 * updates progress at a time.
 */
package com.lorriro.smart.view.custom

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import com.lorriro.smartv2.R
import kotlin.math.min

class CircularProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        const val ZERO = 0
    }

    internal var progress = ZERO
    private val ringInset = 15

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        // ringInset is scaled by system density here and truncated to whole pixels, e.g. 15 at
        // density 2.0 gives a 30 px stroke.
        strokeWidth = (ringInset * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        color = Color.parseColor("#9ea7ac")
    }

    private val progressPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = (ringInset * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        color = Color.parseColor("#20B62B")
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        textSize = 30F
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22F, resources.displayMetrics)
        color = ContextCompat.getColor(context, R.color.scheduled_slot_text_color)
        isFakeBoldText = true
    }

    /**
     * Only setProgress creates this, so every other use checks isInitialized first.
     */
    private lateinit var animator : ValueAnimator

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (::animator.isInitialized) animator.cancel()
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // Here ringInset is used as raw pixels, not scaled by density; a 200 x 300 view gives
        // centers 100 and 150 and a radius of 100 - 30 = 70.
        val arcRadius = (min(centerX, centerY) - ringInset * 2)
        val rectF = RectF(
            centerX - arcRadius,
            centerY - arcRadius,
            centerX + arcRadius,
            centerY + arcRadius
        )

        // Вычисляем угол дуги
        val startAngle = -90F
        val globalAngle = 360F
        // The arc starts at -90, straight up; progress 25 gives 25 * 360 / 100 = 90 degrees, a
        // quarter turn clockwise.
        val progressAngle = progress * globalAngle / 100

        canvas.drawArc(rectF, startAngle, globalAngle, false, backgroundPaint)
        canvas.drawArc(rectF, startAngle, progressAngle, false, progressPaint)

        val progressText = "$progress%"

        // Рисуем текст внутри дуги
        val textBounds = Rect()
        textPaint.getTextBounds(progressText, 0, progressText.length, textBounds)
        val textX = centerX - textBounds.width() / 2f
        // Places the baseline so the measured text box is centered vertically; bounds 40 px tall
        // with bottom 2 and centerY 150 give 20 + 150 - 2 = 168.
        val textY = textBounds.height() / 2f + centerY - textBounds.bottom
        canvas.drawText(progressText, textX, textY, textPaint)
    }

    fun setProgress(value: Int) {
        if (::animator.isInitialized) animator.cancel()
        // Starting from the current progress means a call made mid-animation continues from the
        // shown value instead of jumping.
        animator = ValueAnimator.ofInt(progress, value).apply {
            duration = 2000
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener { animation ->
                progress = animation.animatedValue as Int
                invalidate()
            }
        }

        animator.start()
    }
}
