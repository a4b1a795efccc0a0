/*
 * Callable action that only dismisses the given dialog when invoked.
 */
package app.service

import app.dialog.MessageDialog

class DismissAction(private val dialog: MessageDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
