package app.settings.ui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetStateCallback(
    private val behavior: BottomSheetBehavior<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    override fun b(view: View) {
    }

    override fun onStateChanged(view: View, newState: Int) {
        // Adjusts the behavior once the sheet has been fully expanded
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.C(-1)
        }
    }
}
