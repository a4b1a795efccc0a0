/*
 * Callable action that dismisses the dialog first, then runs the confirm callback.
 */
package app.service

import app.dialog.MessageDialog

class DismissAndRun(
    private val dialog: MessageDialog,
    private val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
        onConfirm.invoke()
    }
}
