/*
 * Shows text reading bottom to top by swapping the measured width and height and drawing on a
 * rotated canvas; onMeasure keeps the unrotated size in private fields that onDraw uses.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Vertical text view
 */
class VerticalTextView(context: Context, attr: AttributeSet?) : AppCompatTextView(context, attr) {


    private val textBounds = Rect()
    private var measuredHeight = 0
    private var measuredWidth = 0

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Moving to the bottom-right corner before rotating -90 makes x run upward, so the text
        // starts compoundPaddingLeft above the bottom edge.
        canvas.translate(measuredHeight.toFloat(), measuredWidth.toFloat())
        canvas.rotate(-90f)

        val textPaint = paint
        textPaint.color = textColors.defaultColor

        val text = super.getText().toString()

        textPaint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, compoundPaddingLeft.toFloat(), ((textBounds.height() - measuredHeight) / 2).toFloat(), textPaint)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
        setMeasuredDimension(measuredHeight, measuredWidth)
    }
}
