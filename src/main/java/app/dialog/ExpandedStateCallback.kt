/*
 * Each time the sheet reaches the expanded state, sets its peek height to -1. Sliding and all
 * other states are ignored.
 */
package app.dialog

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ExpandedStateCallback(private val behavior: BottomSheetBehavior<View>) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(view: View, slideOffset: Float) {}
    override fun onStateChanged(view: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setPeekHeight(-1)
        }
    }
}
