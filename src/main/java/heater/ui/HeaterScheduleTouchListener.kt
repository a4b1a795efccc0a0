/*
 * Touch listener that stops the schedule scroll container from taking touches while the
 * temperature slider is being dragged.
 */
package heater.ui

import android.view.MotionEvent
import android.view.View
import com.lorriro.smart.view.heater.iris.HeaterCreateScheduleFragment

class HeaterScheduleTouchListener(private val fragment: HeaterCreateScheduleFragment) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Interception is blocked first, so an active drag keeps the gesture; down and move events
        // allow it again when not dragging.
        fragment.binding.nvScheduler.requestDisallowInterceptTouchEvent(true)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Let the parent scroll again unless the slider is being dragged
                if (!fragment.binding.temperatureView.dragging) {
                    fragment.binding.nvScheduler.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it.
        return false
    }
}
