package app.chart

import android.animation.ValueAnimator
import android.view.View

import com.github.mikephil.charting.charts.Chart
import com.lorriro.smart.view.custom.CircularProgressBar

// kind 0 redraws a chart on each animation frame (the chart animator's update); any other kind
// drives a CircularProgressBar
class ProgressAnimatorListener(
    private val target: View,
    private val kind: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * animatedValue is cast to Int, so this listener must be attached to an int-valued animator; a
     * float animator fails with ClassCastException.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> (target as Chart<*>).postInvalidate()
            else -> {
                val holder = target as CircularProgressBar
                holder.progress = animation.animatedValue as Int
                holder.invalidate()
            }
        }
    }
}
