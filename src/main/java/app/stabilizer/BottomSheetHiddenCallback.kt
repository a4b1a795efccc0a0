package app.stabilizer

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetHiddenCallback(
    val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.c() {
    /**
     * Left empty because only the state change below is handled.
     */
    override fun b(bottomSheet: View) {
    }

    override fun c(bottomSheet: View, newState: Int) {
        // 3 is the expanded state
        if (newState == 3) {
            behavior.C(-1)
        }
    }
}
