/*
 * Launches CreateGroupCoroutine in the view model's scope, using the value a bottom sheet hands
 * back as the group text.
 */
package app.fan.imagina

import app.dashboard2.CreateGroupCoroutine
import app.model.BottomSheetSelectionItem
import com.lorriro.smart.view.fan.imagina.ImaginaFanGroupFragment
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FanGroupNameUpdater(private val fragment: ImaginaFanGroupFragment) : (BottomSheetSelectionItem) -> Unit {
    override fun invoke(change: BottomSheetSelectionItem) {
        val viewModel = fragment.imaginaViewModel
        // toString turns a null value into the text "null", and no blank check is done here.
        viewModel.viewModelScope.launch { CreateGroupCoroutine(viewModel, change.value.toString()).run() }
    }
}
