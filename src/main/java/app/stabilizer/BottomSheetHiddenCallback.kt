/*
 * A bottom sheet callback that ignores sliding and resets the behavior's peek height once the
 * sheet reaches the expanded state.
 */
package app.stabilizer

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetHiddenCallback(
    val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // 3 is the expanded state
        if (newState == 3) {
            // The value -1 is the library's automatic peek height, so any later collapse uses the
            // height the library computes.
            behavior.setPeekHeight(-1)
        }
    }
}
