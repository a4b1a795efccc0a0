/*
 * Closes the fragment's vgDialog when invoked and changes nothing else.
 */
package app.verano.ui

class DismissFirstDialogAction(private val fragment: VeranoStatusFragment) : () -> Unit
{
    override fun invoke() {
        fragment.apply {
            vgDialog.dismiss()
        }
    }
}
