package app.dashboard.sheets

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Callback that updates the behavior once the sheet reaches the expanded state
 * @param behavior [BottomSheetBehavior] of the sheet
 */
internal class ExpandedStateCallback(private val behavior: BottomSheetBehavior<View>) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Only STATE_EXPANDED changes the behavior. Every other state, including dragging and
        // settling, is ignored.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> behavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            else -> Unit
        }
    }
}
