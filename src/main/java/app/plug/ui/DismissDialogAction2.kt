/*
 * Closes the owner's dialog when invoked and does nothing else.
 */
package app.plug.ui

class DismissDialogAction2(private val owner: PlugLimitSetTabFragment) : () -> Unit {
    override fun invoke() {
        owner.vgDialog.dismiss()
    }
}
