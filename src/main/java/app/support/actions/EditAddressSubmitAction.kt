/*
 * Confirm callback of the address save dialog: closes the dialog, then saves the form through the
 * address view model.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.EditAddressFragment

class EditAddressSubmitAction(private val fragment: EditAddressFragment) : () -> Unit {
    override fun invoke() {
        fragment.saveDialog.dismiss()
        // Saving happens only with a non-null editAddressId; each field's text is passed as typed,
        // untrimmed, with the default checkbox state last.
        fragment.editAddressId?.let {
            fragment.addressViewModel.saveAddress(
                it,
                fragment.binding.etAddress.text.toString(),
                fragment.binding.etLandmark.text.toString(),
                fragment.binding.etCity.text.toString(),
                fragment.binding.etDistrict.text.toString(),
                fragment.binding.etState.text.toString(),
                fragment.binding.etPincode.text.toString(),
                fragment.binding.cbDefault.isChecked,
            )
        }
    }
}
