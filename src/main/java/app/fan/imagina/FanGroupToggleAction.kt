/*
 * Handles a tap on an entry of the add/remove fan bottom sheet. It flips the checked flag of the
 * matching adapter rows and redraws them. It then launches UpdateFanGroupCoroutine for the entry's
 * id, with either the state given at construction or 0.
 */
package app.fan.imagina

import app.dashboard2.UpdateFanGroupCoroutine
import app.model.BottomSheetSelectionItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

class FanGroupToggleAction(private val fragment: ImaginaFanGroupFragment, private val state: Int) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        fragment.apply {
            val groupId = item.id
            // Entries without an id are ignored entirely: no row changes and no coroutine starts.
            if (groupId != null) {
                val newCheckedState = !item.checked

                val adapter = addRemoveFanBottomSheetFragment.selectionBottomSheetAdapter
                // Every row whose id matches is flipped and redrawn, not just the first one.
                adapter.items.forEachIndexed { index, mode ->
                    if (mode.id == groupId) {
                        mode.checked = newCheckedState
                        adapter.notifyItemChanged(index)
                    }
                }

                // Unchecked items are sent with 0 instead of the given state
                if (item.checked) {
                    // item.checked is read after the loop. If item is the same object as its
                    // adapter row, the test sees the flipped value: with state 1, an entry that
                    // was unchecked becomes true and sends 1. If item is a separate copy, the old
                    // false is read and 0 is sent.
                    val viewModel = imaginaViewModel
                    viewModel.viewModelScope.launch { UpdateFanGroupCoroutine(viewModel, state, groupId).run() }
                } else {
                    val viewModel = imaginaViewModel
                    viewModel.viewModelScope.launch { UpdateFanGroupCoroutine(viewModel, 0, groupId).run() }
                }
            }
        }
    }
}
