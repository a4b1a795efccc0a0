package app.support.actions

import com.lorriro.smart.view.home.support.EditAddressFragment

/**
 * Resets the address view model's state.
 */
class EditAddressRetryAction(private val fragment: EditAddressFragment) :
    () -> Unit {

    override fun invoke() {
        // This has the same effect as EditAddressReloadAction.
        fragment.addressViewModel.resetState()
    }
}
