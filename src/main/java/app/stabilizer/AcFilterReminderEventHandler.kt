/*
 * Handles a bottom-sheet item selection by starting a coroutine in the fragment's lifecycle scope
 * that passes the item to RemindMeDropdownSelector.
 */
package app.stabilizer

import androidx.lifecycle.lifecycleScope
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import kotlinx.coroutines.launch

class AcFilterReminderEventHandler constructor(val fragment: StabilizerAcFilterReminderFragment) :
    Function1<BottomSheetSelectionItem, Unit?> {
    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.lifecycleScope.launch {
            RemindMeDropdownSelector(fragment, item).selectItem()
        }
    }
}
