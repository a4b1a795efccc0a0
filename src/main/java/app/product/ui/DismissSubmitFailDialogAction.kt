/*
 * Callback that dismisses the instruction fragment's secondary alert dialog and does nothing else.
 */
package app.product.ui

import com.lorriro.smart.view.configuration.ConfigurationInstructionFragment

class DismissSubmitFailDialogAction(private val fragment: ConfigurationInstructionFragment) : () -> Unit {
    override fun invoke() = fragment.vgAlertSecondary.dismiss()
}
