/*
 * Reacts to each address state the edit-address view model emits while the fragment is at least
 * started. For each state it closes or retitles the progress dialog, fills or clears form fields,
 * shows snackbars or success dialogs, and attaches retry actions. A coordinate result fills the
 * street, city and pincode fields and then starts a postal lookup, whose result selects the state
 * and district. Several branches end by calling resetState on the view model. The three API-error
 * branches leave the state in place and give the snackbar a retry action instead.
 */
package app.support.actions

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.whenStarted
import com.lorriro.smart.view.home.support.EditAddressFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.state.AddressState2
import app.viewmodel.loadProfile

fun EditAddressFragment.collectUIState() {

    // lifecycleScope is tied to the fragment, so collection is cancelled when the fragment is
    // destroyed. whenStarted suspends the block whenever the lifecycle drops below STARTED, so no
    // UI updates run while the fragment is not started.
    lifecycleScope.launch {

        whenStarted {

            addressViewModel.addressStates.collect {

                when (it) {
                    is AddressState2.AddressConfirmed -> {

                        // The reload is launched in viewModelScope, not the fragment's scope, so
                        // it keeps running even if the collector here is paused or cancelled.
                        addressViewModel.viewModelScope.launch {
                            addressViewModel.loadProfile(false)
                        }

                    }
                    is AddressState2.AddressDeleted -> {
                    }
                    is AddressState2.CurrentLocationRequested -> {
                        progressDialog.updateTitle("")
                    }
                    is AddressState2.CoordinateLocationFetched -> {
                        progressDialog.dismiss()

                        val address = it.address

                        // Fields are overwritten only when a geocoded address came back. Earlier
                        // field errors are cleared so old validation messages do not stay visible.
                        // District and state are blanked here and may be filled by the
                        // PostalLocationFetched branch.
                        if (address != null) {

                            binding.tilAddress.error = null
                            binding.tilCity.error = null
                            binding.tilPincode.error = null
                            binding.tilState.error = null
                            binding.tilDistrict.error = null

                            binding.etAddress.setText(address.getAddressLine(0))
                            binding.etPincode.setText(address.postalCode)
                            binding.etCity.setText(address.locality)
                            binding.etDistrict.setText("")
                            binding.etState.setText("")
                        }

                        addressViewModel.resetState()

                        // A postal lookup is started only for a non-null address, and it uses that
                        // address's postal code.
                        address?.let { location ->
                            addressViewModel.fetchPostalLocation(location.postalCode)
                        }
                    }
                    is AddressState2.AddressClearRequested -> {
                        progressDialog.dismiss()

                        vgSnackbar.showMessage(
                            message = getString(R.string.address_fetching_failed)
                        )

                        addressViewModel.resetState()
                    }
                    is AddressState2.PostalLocationApiError -> {
                        progressDialog.dismiss()

                        val message = it.message
                        // A null or blank message shows no snackbar, but the dialog is still
                        // dismissed and the state is still reset.
                        if (!message.isNullOrBlank()) {

                            vgSnackbar.showMessage(
                                message = message
                            )
                        }

                        addressViewModel.resetState()
                    }
                    is AddressState2.PostalLocationRequested -> {
                        progressDialog.dismiss()

                        deleteSuccessDialog.show()
                        addressViewModel.resetState()
                    }
                    is AddressState2.PostalLocationFetched -> {
                        progressDialog.dismiss()
                        // The reset runs before the early returns below, so the state is cleared
                        // even when the postal data is null or has no state name. return@collect
                        // ends handling of this one emission only, not the whole collection.
                        addressViewModel.resetState()

                        val locationData = it.postalLocation ?: return@collect

                        if (locationData.state.isNullOrEmpty()) {
                            return@collect
                        }

                        // selectState reports whether the name was accepted. Only then is the
                        // state field filled and the district cleared, so a district left from an
                        // earlier state never sits next to a new one. The district is then filled
                        // only if it is non-empty and selectDistrict accepts it.
                        if (addressViewModel.selectState(locationData.state)) {
                            binding.etState.setText(locationData.state)
                            binding.etDistrict.setText("")

                            if (!locationData.district.isNullOrEmpty()) {
                                if (addressViewModel.selectDistrict(locationData.district)) {
                                    binding.etDistrict.setText(locationData.district)
                                }
                            }
                        }
                    }
                    is AddressState2.AddressSaveRequested -> {
                        progressDialog.updateTitle("")
                    }
                    is AddressState2.AddApiError -> {
                        progressDialog.dismiss()
                        vgSnackbar.showMessage(
                            title = it.title,
                            message = it.message
                        )

                        // Each API error installs its own retry action. A failed add gets
                        // EditAddressRetryAction, a failed update gets EditAddressReloadAction,
                        // and a failed delete gets EditAddressResetAction, which only resets the
                        // view model state.
                        vgSnackbar.onRetry = EditAddressRetryAction(this@collectUIState)
                    }
                    is AddressState2.UpdateApiError -> {
                        progressDialog.dismiss()
                        vgSnackbar.showMessage(
                            title = it.title,
                            message = it.message
                        )

                        vgSnackbar.onRetry = EditAddressReloadAction(this@collectUIState)
                    }
                    is AddressState2.DeleteApiError -> {
                        progressDialog.dismiss()

                        vgSnackbar.showMessage(
                            title = it.title,
                            message = it.message
                        )
                        vgSnackbar.onRetry = EditAddressResetAction(this@collectUIState)
                    }
                    is AddressState2.AddressSelected -> {

                        progressDialog.dismiss()

                        // Only the first address whose id equals editAddressId is used. A null
                        // state or district on that address is skipped rather than cleared. If no
                        // address matches, nothing is selected, but resetState still runs.
                        val allAddressList = addressViewModel.states.value

                        // restore state and district of the address being edited
                        for (address in allAddressList) {

                            val hasSelected = address.id == editAddressId

                            if (!hasSelected) {
                                continue
                            }

                            val addressState = address.state
                            if (addressState != null) {
                                addressViewModel.selectState(addressState)
                            }

                            val addressDistrict = address.district
                            if (addressDistrict != null) {
                                addressViewModel.selectDistrict(addressDistrict)
                            }

                            break
                        }

                        addressViewModel.resetState()
                    }
                    is AddressState2.AddressLoadRequested, AddressState2.AddressListCleared -> {
                        progressDialog.dismiss()

                        saveSuccessDialog.show()
                        addressViewModel.resetState()
                    }
                }
            }
        }
    }
}
