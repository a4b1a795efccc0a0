/*
 * A bottom sheet callback that sets the sheet's peek height to automatic each time the sheet
 * reaches the fully expanded state. Sliding is ignored.
 */
package app.settings.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetStateCallback(
    private val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(view: View, slideOffset: Float) {
    }

    override fun onStateChanged(view: View, newState: Int) {
        // Adjusts the behavior once the sheet has been fully expanded
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        }
    }
}
