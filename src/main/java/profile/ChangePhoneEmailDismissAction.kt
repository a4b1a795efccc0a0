/*
 * Callback that closes the delete-confirmation dialog, first starting deleteAlternateNumber in the
 * view model's scope unless the OTP error state is Sent.
 */
package profile

import androidx.lifecycle.viewModelScope
import app.state.OtpState
import com.lorriro.smart.view.home.profile.ChangePhoneEmailFragment
import kotlinx.coroutines.launch

class ChangePhoneEmailDismissAction(private val fragment: ChangePhoneEmailFragment) : Function0<Unit> {
    override fun invoke() {
        val viewModel = fragment.viewModel

        if(viewModel.errorState.value !is OtpState.Sent)
            // launch returns at once without waiting, so the dialog is dismissed before the
            // deletion finishes.
            viewModel.viewModelScope.launch {
                viewModel.deleteAlternateNumber()
            }
        fragment.vgDeleteConfirmationDialog.dismiss()
    }
}
