/*
 * Dismisses the dialog, then restarts profile loading with initProfileData in the view model's
 * scope, so the load is tied to the view model, not the fragment.
 */
package profile

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.profile.ProfileFragment
import kotlinx.coroutines.launch
import app.viewmodel.initProfileData

class RetryDialogAction(private val fragment: ProfileFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { viewModel.initProfileData() }
    }
}
