/*
 * Declares what every overlay effect supplies: a priority, a duration paired with a timing
 * interpolator, and a draw call onto a canvas at a point.
 */
package anim.effect

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

interface OverlayEffect {
    val priority:Int
    val duration:Long
    val interpolator: TimeInterpolator

    fun draw(canvas: Canvas, point: PointF, paint: Paint)
}
