/*
 * Callback that, when invoked, dismisses the scheduler tab fragment's vgDialog.
 */
package app.plug.ui

class DismissDialogAction(private val fragment: PlugSchedulerTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
