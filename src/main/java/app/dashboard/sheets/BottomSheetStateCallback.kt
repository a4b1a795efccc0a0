/*
 * Bottom sheet callback that reacts only to state changes; slide progress is ignored.
 */
package app.dashboard.sheets

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(private val behavior: BottomSheetBehavior<View>) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Reaching the expanded state swaps the fixed peek height for the automatic one.
        if (newState == BottomSheetBehavior.STATE_EXPANDED)
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
