/*
 * Handles confirming removal of the address being edited. When editAddressId is set, deleteAddress
 * is launched in the view model's scope, so the deletion is not tied to the fragment's lifecycle.
 * The delete dialog is dismissed in every case.
 */
package app.support.actions

import androidx.lifecycle.viewModelScope
import com.lorriro.smart.view.home.support.EditAddressFragment
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.state.AddressState2

class RemoveAddressAction(
    private val fragment: EditAddressFragment
) : () -> Unit {

    override fun invoke() {

        fragment.addressViewModel.let {

            val addressId = fragment.editAddressId

            if (addressId == null) {

                AddressState2.DeleteApiError(
                    title = it.resources.getString(R.string.removing_address_failed),
                    message = ""
                )
            } else {

                it.viewModelScope.launch {
                    it.deleteAddress(addressId)
                }
            }
        }

        fragment.deleteDialog.dismiss()
    }
}
