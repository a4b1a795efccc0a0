/*
 * No-argument callback that closes the address save dialog without saving anything.
 */
package app.support.actions

import com.lorriro.smart.view.home.support.EditAddressFragment

class EditAddressDismissAction(private val fragment: EditAddressFragment) : () -> Unit {
    override fun invoke() {
        fragment.saveDialog.dismiss()
    }
}
