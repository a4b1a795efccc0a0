/*
 * Reacts to the profile state of a foreign-address screen while the fragment is at least started.
 * Calling collectUiState runs ForeignAddressStateFlowCollector, which sends every value of
 * fragment.viewModel.mutableState to ForeignAddressStateHandler.emit. An update error shows a
 * snackbar. A successful update clears the home activity's cached user and shows a success dialog
 * that cannot be cancelled. ProfileSaved copies the view model's user into the fragment, and the
 * loaded flag it sets picks the wording of the next success message.
 */
package profile

import androidx.lifecycle.whenStarted
import app.state.ProfileState
import com.google.android.material.textfield.TextInputEditText
import com.lorriro.smart.view.home.HomeActivity
import com.lorriro.smart.view.home.profile.ForeignAddressFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ForeignAddressUiStateCollector(private val fragment: ForeignAddressFragment) {
    /**
     * Suspends for as long as collection runs; whenStarted pauses the block while the lifecycle is
     * below STARTED.
     */
    suspend fun collectUiState() {
        fragment.whenStarted {
            ForeignAddressStateFlowCollector(fragment).collect()
        }
    }

    class ForeignAddressStateFlowCollector(private val fragment: ForeignAddressFragment) {
        suspend fun collect() {
            // Passes one handler instance to collect, so each emitted state reaches emit in order.
            fragment.viewModel.mutableState.collect(ForeignAddressStateHandler(fragment))
        }

        class ForeignAddressStateHandler(private val fragment: ForeignAddressFragment) :
            FlowCollector<ProfileState> {
            override suspend fun emit(state: ProfileState) {
                when (state) {
                    is ProfileState.ProfileLoaded -> {
                    }

                    is ProfileState.ProfileUpdateError -> {
                        fragment.vgSnackbar.showMessage(
                            fragment.getString(R.string.failed),
                            state.message,
                            R.drawable.ic_alert_round
                        )
                        fragment.progressDialog.dismiss()
                    }

                    is ProfileState.ProfileUpdateSuccess -> {
                        // The cached user is cleared only when the host is a HomeActivity; other
                        // hosts skip straight to the dialog.
                        if(fragment.requireActivity() is HomeActivity) {
                            val homeViewModel =
                                (fragment.requireActivity() as HomeActivity).getViewModel()
                            fun updateUser(){ homeViewModel.user = null }
                            // Uses a new scope on the IO dispatcher, so the clear is not bound to
                            // this fragment's lifecycle.
                            CoroutineScope(Dispatchers.IO).launch {
                                updateUser()
                            }
                        }

                        fragment.vgDialog.configure(
                            title = fragment.getString(R.string.alert_success),
                            message = fragment.getString(
                                if (fragment.loaded) R.string.address_added else R.string.address_updated
                            ),
                            positiveText = fragment.getString(R.string.ok),
                            drawableRes = R.drawable.img_dialog_success
                        )
                        // Non-cancelable, so the dialog closes only through its positive button
                        // and ForeignAddressDismissAction.
                        fragment.vgDialog.setCancelable(false)
                        fragment.vgDialog.onPositive = ForeignAddressDismissAction(fragment)
                        fragment.vgDialog.show()

                        fragment.progressDialog.dismiss()
                        // Moves viewModel.state to ProfileLoaded, the branch above that does
                        // nothing.
                        fragment.viewModel.state.value = ProfileState.ProfileLoaded
                    }

                    ProfileState.ProfileSaved -> {
                        fragment.user = fragment.viewModel._user
                        fragment.binding.etAddress.setText(fragment.user.address)
                        // An empty or null address marks the next successful update as an address
                        // being added.
                        fragment.loaded = fragment.user.address.isNullOrEmpty()

                        fragment.progressDialog.dismiss()
                    }

                    // Only the progress dialog's title changes here; the dialog is not dismissed.
                    ProfileState.ProfileImageUploadRequested ->
                        fragment.progressDialog.updateTitle("")

                    else -> {}
                }
            }
        }
    }
}
