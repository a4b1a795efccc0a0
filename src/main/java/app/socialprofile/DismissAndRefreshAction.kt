/*
 * Callback that closes the logout dialog and, unless uiState is currently Verified, runs the view
 * model's logout.
 */
package app.socialprofile

import app.viewmodel.logout
import androidx.lifecycle.viewModelScope
import app.state.AccountFormState
import com.lorriro.smart.view.social.SocialLoginProfileActivity
import kotlinx.coroutines.launch

class DismissAndRefreshAction(private val activity: SocialLoginProfileActivity) : () -> Unit {
    override operator fun invoke() {
        activity.vgDialogLogout.dismiss()
        if (activity.profileViewModel.uiState.value !is AccountFormState.Verified) {
            // The logout runs on viewModelScope, so it continues after the dialog is gone.
            activity.profileViewModel.viewModelScope.launch { activity.profileViewModel.logout() }
        }
    }
}
