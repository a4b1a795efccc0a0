/*
 * Handles the positive button of the group delete dialog: it closes the dialog first, then
 * launches the group's removal in the view model's scope.
 */
package app.fan.imagina

import app.dashboard2.RemoveGroupCoroutine
import app.devices.FanGroupItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment

class FanGroupDeleteAction(private val item: FanGroupItem, private val fragment: ImaginaFanGroupFragment): () -> Unit {
    override fun invoke() {
        fragment.confirmationDialog.dismiss()

        // When the group has no id, nothing is removed, but the dialog has already been dismissed.
        item.groupId?.let {
            val viewModel = fragment.imaginaViewModel
            viewModel.viewModelScope.launch { RemoveGroupCoroutine(viewModel, it).run() }
        }
    }
}
