/*
 * Callback that dismisses the deactivate dialog and, unless the API error state is ApiErrorIdle,
 * launches deactivateAccount in the view model's scope, returning without waiting.
 */
package profile

import androidx.lifecycle.viewModelScope
import app.state.ApiErrorState
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import kotlinx.coroutines.launch

class ProfileSettingsLogoutAction(private val fragment: ProfileSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.getDeactivateDialog().dismiss();
        var viewModel=fragment.viewModel;
        if (viewModel.apiErrorState.value !is ApiErrorState.ApiErrorIdle)
            viewModel.viewModelScope.launch {
                viewModel.deactivateAccount();
            }
    }
}
