/*
 * Handles a retry-delay choice from a bottom sheet: the value is read as an Int hour count, shown
 * in row 2 with singular or plural wording, and sent to the view model.
 */
package pump

import app.model.BottomSheetSelectionItem
import com.lorriro.smartv2.R

class RetryDelayListener(private val fragment: PumpSmartSettingsFragment) : Function1<BottomSheetSelectionItem, Unit> {
    
    override fun invoke(selectionItem: BottomSheetSelectionItem) {
        // The value must be an Int; any other type throws ClassCastException.
        val selectedDay = selectionItem.value as Int
        val title =
            if (selectedDay == 1)
                fragment.getString(R.string.retry_delay_hour, selectedDay)
            else
                fragment.getString(R.string.retry_delay_hours, selectedDay)
        fragment.settingsAdapter.updateItemStatus(
            2, // delayRetry
            dropDownValue = null,
            desc = title,
            checked = false
        )
        fragment.dashboardViewModel.sendRetryHours(selectionItem.value as Int)
    }
}
