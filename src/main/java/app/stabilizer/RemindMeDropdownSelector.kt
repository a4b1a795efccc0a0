/*
 * Applies a chosen reminder period. It stores the period, shows its title, and sends the command
 * only when selectedText is set. It then checks just the chosen option and closes the progress
 * dialog after one second.
 */
package app.stabilizer

import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.stabilizer.StabilizerAcFilterReminderFragment
import kotlinx.coroutines.delay

class RemindMeDropdownSelector(
    private val fragment: StabilizerAcFilterReminderFragment,
    private val selectedItem: BottomSheetSelectionItem,
) {

    suspend fun selectItem() {
        fragment.filterViewModel.selectedReminderPeriod = selectedItem
        fragment.binding.etRemindMe.setText(selectedItem.title)
        fragment.progressDialog.updateTitle("")
        fragment.selectedText?.let {
            fragment.filterViewModel.sendCommand(
                fragment.convertToCode(fragment.binding.etRemindMe.text.toString()),
                it
            )
        }
        // Only the chosen option stays checked
        val options = fragment.reminderOptions!!
        // indexOf returns -1 for an item that is not in the list, which leaves every option
        // unchecked. A null reminderOptions throws.
        val selectedIndex = options.indexOf(selectedItem)
        options.forEachIndexed { index, item ->
            item.checked = (index == selectedIndex)
        }
        delay(1000)
        fragment.progressDialog.dismiss()
    }
}
