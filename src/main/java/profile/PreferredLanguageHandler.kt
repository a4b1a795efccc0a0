/*
 * Turns a selected bottom-sheet item into a language change that runs as a coroutine in the view
 * model's scope.
 */
package profile

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import kotlinx.coroutines.launch
import app.model.BottomSheetSelectionItem
import app.state.ApiErrorState
import app.viewmodel.ChangeLanguageContinuation

class PreferredLanguageHandler(private val fragment: ProfileSettingsFragment) :
    (BottomSheetSelectionItem) -> Unit {
    override fun invoke(item: BottomSheetSelectionItem) {
        // An item with a null id does nothing; an id that is not numeric makes toInt throw.
        item.id?.let {
            fragment.apply {
                val viewModel = fragment.viewModel
                // The change launches only when the API error state is not idle.
                if (viewModel.apiErrorState.value !is ApiErrorState.ApiErrorIdle) {
                    viewModel.viewModelScope.launch(
                        block = { ChangeLanguageContinuation(viewModel, it.toInt()).execute() }
                    )
                }
            }
        }
        return
    }
}
