/*
 * Turns the standard seek bar so it runs from 0 at the bottom to max at the top. onMeasure and
 * onSizeChanged hand the base class swapped dimensions, and onDraw rotates the canvas to match.
 * onTouchEvent replaces the default dragging with its own vertical mapping, which only starts when
 * the press lands near the thumb.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.content.ContextCompat
import com.lorriro.smartv2.R

class VerticalSeekBar(context: Context, attr: AttributeSet?) : AppCompatSeekBar(context, attr) {

    init {
        setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.fan_speed_seekbar_progress))
        setThumb(ContextCompat.getDrawable(context, R.drawable.seekbar_thumb_shadow_background))
    }

    private var thumbTouched = false

    override fun onDraw(c: Canvas) {
        c.rotate(-90F)
        // After the -90 degree rotation, shifting by -height moves the origin to the bottom-left
        // corner, so the track drawn along x runs upward inside the view.
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(h, w, oldh, oldw)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (!isEnabled) return false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val progress = progress
                val h = height
                val density = resources.displayMetrics.density
                val MAX = max
                val y = event.y
                thumbTouched = false

                // Only grab the touch when it lands near the thumb
                if (progress >= MAX - (MAX*(y+(20 * density))/h).toInt() && progress <= MAX - (MAX*(y-(20 * density))/h).toInt()) {
                    parent.requestDisallowInterceptTouchEvent(true)
                    thumbTouched = true
                }
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                if (thumbTouched) {
                    // The top of the view maps to max and the bottom to 0, e.g. y 100 of 400 with
                    // max 100 gives 75.
                    progress = max - (max * event.y / height).toInt()
                    // Re-runs the base size handling with swapped dimensions so the thumb is laid
                    // out again for the new progress.
                    super.onSizeChanged(height, width, 0, 0)
                }

            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                thumbTouched = false
            }
        }
        return true
    }


    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        super.onSizeChanged(height, width, 0, 0)
    }
}
