/*
 * Callback that dismisses the instruction fragment's help alert dialog and does nothing else.
 */
package app.product.ui

import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment

class DismissInstructionDialogAction(private val fragment: ConfigurationInstructionFragment) : () -> Unit {
    override fun invoke() = fragment.vgHelpAlert.dismiss()
}
