/*
 * Runs a coach-mark tour by adding one full-screen OverlayView to the activity's decor view.
 * start() adds that overlay once, fades it in and shows the first mark. next() and
 * showTargetByIndex() move through the list, and stop() removes the overlay and resets the
 * position. On every frame the overlay dims the screen with backgroundColor, then passes the
 * target's centre and an animated 0-to-1 progress to that mark's OverlayRenderer. The state shared
 * between calls is just index and overlay; while overlay is null, showing a mark does nothing.
 */
package coachmark

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

/**
 * Shows a tour of [CoachMark]s one at a time over the activity: the screen is dimmed, the current
 * mark's hint is drawn at its target's centre and the mark's layout is laid on top.
 */
class CoachMarkManager private constructor(
    private val activity: Activity,
    private val targets: List<CoachMark>,
    private val duration: Long,
    private val interpolator: TimeInterpolator,
    private val backgroundColor: Int,
    private val dismissOnTouch: Boolean
) {
    /**
     * -1 means no mark is shown, so hasNext() reports a next mark whenever the list is not empty.
     */
    private var index = -1
    private var overlay: OverlayView? = null

    fun show() = start()

    /**
     * Calling start() again while the overlay is up reuses that overlay and jumps back to the
     * first mark.
     */
    fun start() {
        if (targets.isEmpty()) return
        if (overlay == null) {
            val view = OverlayView(activity)
            (activity.window.decorView as ViewGroup).addView(
                view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
            overlay = view
        }
        showTargetByIndex(0)
    }

    fun targetCount(): Int = targets.size

    /**
     * With 3 marks and index 2, 2 + 1 < 3 is false, so next() calls stop().
     */
    fun hasNext(): Boolean = index + 1 < targets.size

    /** Shows the next mark, or ends the tour after the last one. */
    fun next() {
        if (hasNext()) showTargetByIndex(index + 1) else stop()
    }

    fun showTargetByIndex(targetIndex: Int) {
        val view = overlay ?: return
        // An out-of-range index is ignored, leaving the current mark and index unchanged.
        if (targetIndex !in targets.indices) return
        index = targetIndex
        view.showMark(targets[targetIndex])
    }

    fun stop() {
        val view = overlay ?: return
        // Cleared before the view is removed, so a second stop() returns at once.
        overlay = null
        index = -1
        view.stopAnimation()
        (view.parent as? ViewGroup)?.removeView(view)
    }

    private inner class OverlayView(context: Context) : FrameLayout(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var mark: CoachMark? = null
        private var progress = 0f
        private var animator: ValueAnimator? = null

        init {
            // FrameLayout skips onDraw by default; this turns drawing on so the dim and the hint
            // are painted.
            setWillNotDraw(false)
            // Being clickable, the overlay takes touches, so the views beneath it never receive
            // them.
            isClickable = true
        }

        fun showMark(coachMark: CoachMark) {
            mark = coachMark
            removeAllViews()
            coachMark.layout?.let { layout ->
                (layout.parent as? ViewGroup)?.removeView(layout)
                addView(layout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            // Cancels the previous mark's animator so that only one animator writes progress.
            stopAnimation()
            animator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = coachMark.tutorialHintDrawer.duration
                interpolator = coachMark.tutorialHintDrawer.interpolator
                addUpdateListener {
                    progress = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        }

        fun stopAnimation() {
            animator?.cancel()
            animator = null
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // The dim is drawn before the null check, so the screen stays dimmed even when no mark
            // is set.
            canvas.drawColor(backgroundColor)
            val current = mark ?: return
            val location = IntArray(2)
            val own = IntArray(2)
            current.target.getLocationInWindow(location)
            getLocationInWindow(own)
            // Converts the target's window position into overlay coordinates and adds half its
            // size. For a target at (100, 300) sized 80×40 with the overlay at (0, 0), the point
            // is (140, 320).
            val point = PointF(
                location[0] - own[0] + current.target.width / 2f,
                location[1] - own[1] + current.target.height / 2f
            )
            current.tutorialHintDrawer.drawHint(canvas, point, progress, paint)
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            // Every touch is consumed. Only a released touch ends the tour, and only when
            // dismissOnTouch was set.
            if (dismissOnTouch && event.action == MotionEvent.ACTION_UP) stop()
            return true
        }
    }

    class Builder(private val activity: Activity) {
        private var targets: List<CoachMark> = emptyList()
        /**
         * Black at alpha 0xCC; setDefaultBackground restores this same value.
         */
        private var backgroundColor = Color.argb(0xCC, 0, 0, 0)
        private var dismissOnTouch = false
        /**
         * duration and interpolator drive only the overlay's fade-in. Each mark's hint animation
         * uses its renderer's own duration and interpolator.
         */
        var duration: Long = 1000L
        var interpolator: TimeInterpolator = DecelerateInterpolator(2f)

        fun setTargets(targets: List<CoachMark>) = apply { this.targets = targets }

        fun setDismissOnTouch() = apply { dismissOnTouch = true }

        fun setDefaultBackground() = apply { backgroundColor = Color.argb(0xCC, 0, 0, 0) }

        fun build(): CoachMarkManager =
            CoachMarkManager(activity, targets, duration, interpolator, backgroundColor, dismissOnTouch)
    }
}
