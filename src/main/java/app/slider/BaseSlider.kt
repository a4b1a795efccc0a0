/*
 * Turns touch events into the angle of a circular slider and tells an optional listener when a
 * drag starts, moves and ends. onTouchEvent starts a drag only when the press lands inside a
 * square around thumbX and thumbY, so the thumb position must be kept current. While pressed, each
 * event runs updateAngle and then the abstract setAngle, and reports center.segments to the
 * listener.
 */
package app.slider

import android.graphics.PointF
import android.view.MotionEvent
import app.arc.ColorArcMetrics
import app.arc.Paints
import app.callback.ItemListener
import app.colorwheel.SweepColorSource
import kotlin.math.acos
import kotlin.math.sqrt

abstract class BaseSlider(
    center: SweepColorSource,
    val paints: Paints
) {
    val center: ColorArcMetrics = center
    var radius = 0f
    var strokeWidth = 0f
    var glowWidth = 0f
    var color = 0
    var thumbRadius = 0f
    var borderWidth = 0f
    var borderColor = 0

    var thumbX = 0f
    var thumbY = 0f

    /**
     * Holds degrees measured from the center, in 0..360 after updateAngle runs.
     */
    @JvmField
    var angle = 0.0
    /**
     * True from a press on the thumb until ACTION_UP, and gates ACTION_MOVE handling.
     */
    var pressed = false
    var listener: ItemListener? = null

    abstract fun setAngle(value: Double)

    open fun updateAngle(x: Float, y: Float) {
        val xPos = x - center.centerX
        val yPos = y - center.centerY
        // Angle between the x axis and the touch point, in radians
        var value = acos(xPos / sqrt((yPos * yPos + xPos * xPos).toDouble()))
        // Make sure Angle can reach values between 0 and 360 instead of stopping at 180.
        value = Math.toDegrees(value)
        // acos alone yields 0..180, so points with yPos < 0 are mirrored: offset (0, -10) gives
        // 90, then 270.
        if (yPos < 0) {
            value = 360 - value
        }
        angle = value
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Check whether the user pressed on (or near) the pointer.
                val touch = PointF(x, y)
                // The hit box reaches 20% past the thumb radius: with thumbRadius 10 it spans 12
                // pixels each way from the thumb.
                val pointerSensitivity = 0.2 * thumbRadius + thumbRadius
                val isPointerTouched =
                    (thumbX - pointerSensitivity <= touch.x && touch.x <= thumbX + pointerSensitivity &&
                            thumbY - pointerSensitivity <= touch.y && touch.y <= thumbY + pointerSensitivity)
                if (isPointerTouched) {
                    if (listener != null) {
                        center.segments
                        listener!!.onConnected()
                    }
                    pressed = true
                    updateAngle(x, y)
                    // Passes the field that updateAngle just wrote, so any override of updateAngle
                    // takes effect before the value is applied.
                    setAngle(angle)
                    if (listener != null) {
                        listener!!.onStateChanged(center.segments)
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressed) {
                    updateAngle(x, y)
                    setAngle(angle)
                    if (listener != null) {
                        listener!!.onStateChanged(center.segments)
                    }
                }
            }
            MotionEvent.ACTION_UP ->
                if (pressed) {
                    if (listener != null) {
                        center.segments
                        listener!!.onDisconnected()
                    }
                    pressed = false
                }
        }
        // Marks the event as consumed only while a drag is active, so ACTION_UP returns false.
        return pressed
    }
}
