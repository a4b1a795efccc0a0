/*
 * Hands the fragment's selectedColor to colorChangedListener whenever a touch is lifted.
 */
package app.dashboard.sheets

import android.view.MotionEvent
import android.view.View

class ColorPickerTouchListener(private val fragment: ColorPickerBottomSheetFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (event.action) {
            // Only releases are consumed; other actions return false and go on to the view.
            MotionEvent.ACTION_UP -> {
                fragment.colorChangedListener?.invoke(fragment.selectedColor)
                true
            }
            else -> false
        }
    }
}
