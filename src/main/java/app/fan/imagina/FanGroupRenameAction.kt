/*
 * Sends a group rename only when it changes something: the entered value must differ from the
 * group's current name, and the group must have an id.
 */
package app.fan.imagina

import app.dashboard2.EditGroupNameCoroutine
import app.devices.FanGroupItem
import app.model.BottomSheetSelectionItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

class FanGroupRenameAction(private val item: FanGroupItem, private val fragment: ImaginaFanGroupFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(change: BottomSheetSelectionItem) {
        // The cast throws if value is null or not a String. When the names are equal, for example
        // "Bedroom" to "Bedroom", no coroutine starts.
        if (item.groupName != change.value as String) {
            item.groupId?.let {
                val viewModel = fragment.imaginaViewModel
                viewModel.viewModelScope.launch {
                    EditGroupNameCoroutine(
                        viewModel,
                        it,
                        change.value as String
                    ).run()
                }
            }
        }
    }
}
