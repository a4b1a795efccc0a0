/*
 * Callback that dismisses the logout dialog and, when the API error state is anything other than
 * ApiErrorIdle, launches logout in the view model's scope without waiting.
 */
package profile

import androidx.lifecycle.viewModelScope
import app.state.ApiErrorState
import com.lorriro.smart.view.home.profile.ProfileSettingsFragment
import kotlinx.coroutines.launch

class ProfileSettingsConfirmAction(private val fragment: ProfileSettingsFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.getLogoutDialog().dismiss();
        var viewModel=fragment.viewModel;
        if (viewModel.apiErrorState.value !is ApiErrorState.ApiErrorIdle)
            viewModel.viewModelScope.launch {
                viewModel.logout()
            }
    }
}
