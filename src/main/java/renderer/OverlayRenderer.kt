package renderer

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF

/**
 * Draws the hint of one coach mark around its target: [drawHint] is called on each frame with the
 * target's centre and the animation progress (0 to 1, eased by [interpolator] over [duration] ms).
 */
interface OverlayRenderer {
    val duration: Long
    val interpolator: TimeInterpolator

    fun drawHint(canvas: Canvas, point: PointF, progress: Float, paint: Paint)
}
