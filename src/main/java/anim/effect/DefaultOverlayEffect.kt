/*
 * An overlay effect that does nothing visible. It has priority 2, a zero-length duration and a
 * linear interpolator, and its draw call paints nothing.
 */
package anim.effect

import android.animation.TimeInterpolator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.animation.LinearInterpolator
import java.util.concurrent.TimeUnit

class DefaultOverlayEffect : OverlayEffect{
    companion object {

        /**
         * TimeUnit.MILLISECONDS.toMillis(0) converts milliseconds to milliseconds, so the value is
         * simply 0L.
         */
        val  DEFAULT_DURATION = TimeUnit.MILLISECONDS.toMillis(0)
        val  DEFAULT_INTERPOLATOR = LinearInterpolator()

    }

    override val priority: Int = 2

    override val duration: Long = DEFAULT_DURATION

    override val interpolator: TimeInterpolator = DEFAULT_INTERPOLATOR

    override fun draw(canvas: Canvas, point: PointF, paint: Paint) {

    }
}
