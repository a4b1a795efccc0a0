/*
 * Tube-style speedometer from speedviewlib whose first three section colors come from XML
 * attributes. The gauge width is fixed, and the text 150 is drawn near the top after the library
 * finishes drawing.
 */
package com.lorriro.smart.view.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.lorriro.smartv2.R
import com.github.anastr.speedviewlib.TubeSpeedometer

open class VgTubeSpeedometer(context: Context, attrs: AttributeSet?) : TubeSpeedometer(
    context, attrs, 0
) {

    init {
        val t = context.obtainStyledAttributes(attrs, R.styleable.VgTubeSpeedometer)

        // The first, second and third section colors feed sections 0, 1 and 2. sections needs at
        // least three entries, each a Section, or the index or cast throws.
        val s1Col = t.getColor(R.styleable.VgTubeSpeedometer_tubeSpeedometer01FirstSectionColor, 0xFFFF675A.toInt())
        val s2Col = t.getColor(R.styleable.VgTubeSpeedometer_tubeSpeedometer02SecondSectionColor, 0xFFEB4132.toInt())
        val s3Col = t.getColor(R.styleable.VgTubeSpeedometer_tubeSpeedometer00ThirdSectionColor, 0xFFDD3628.toInt())
        t.recycle()
        sections[0].color = s1Col
        sections[1].color = s2Col
        sections[2].color = s3Col
    }

    /**
     * Called by the library to apply defaults; here it sets only the speedometer width, from
     * dpTOpx(20f).
     */
    final override fun defaultGaugeValues() {
        setSpeedometerWidth(dpTOpx(20f))
    }

    final override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super.onDraw so it sits over the gauge, with its baseline at y = 25 px and x
        // at the view centre plus half the text width.
        val text: String = "150"
        val cw = width / 2f
        val xPos = textPaint.measureText(text) / 2 + cw
        canvas.drawText(text, xPos, 25f, textPaint)
    }
}
