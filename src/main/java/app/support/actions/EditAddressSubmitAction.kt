package app.support.actions

import com.lorriro.smart.view.home.support.EditAddressFragment

class EditAddressSubmitAction(private val fragment: EditAddressFragment) : () -> Unit {
    override fun invoke() {
        fragment.saveDialog.dismiss()
        // The dialog closes first either way; with a null editAddressId nothing is saved and the
        // dismissal is the only effect.
        fragment.editAddressId?.let {
            fragment.addressViewModel.saveAddress(
                it,
                fragment.binding.addressLine1.text.toString(),
                fragment.binding.addressLine2.text.toString(),
                fragment.binding.landmark.text.toString(),
                fragment.binding.district.text.toString(),
                fragment.binding.state.text.toString(),
                fragment.binding.pinCode.text.toString(),
                fragment.binding.defaultAddress.isChecked,
            )
        }
    }
}
