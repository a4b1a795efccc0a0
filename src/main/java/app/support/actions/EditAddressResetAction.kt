/*
 * A snackbar retry action that, when invoked, only resets the edit-address view model state.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.EditAddressFragment

class EditAddressResetAction(
    private val fragment: EditAddressFragment
) : () -> Unit {

    override fun invoke() {
        fragment.addressViewModel.resetState()
    }
}
