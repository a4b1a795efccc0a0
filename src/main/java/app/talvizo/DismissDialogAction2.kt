/*
 * Closes the status fragment's vgDialog when it is invoked as a no-argument callback.
 */
package app.talvizo

class DismissDialogAction2(private val fragment: TalviZoStatusFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
