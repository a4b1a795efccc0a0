/*
 * Callback that dismisses the instruction fragment's primary alert dialog and does nothing else.
 */
package app.product.ui

import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment

class DismissSubmitSuccessDialogAction(private val fragment: ConfigurationInstructionFragment) : () -> Unit {
    override fun invoke() = fragment.vgAlert.dismiss()
}
