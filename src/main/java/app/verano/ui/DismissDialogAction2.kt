/*
 * Zero-argument function object that dismisses VeranoStatusFragment's wifiSetDialog each time it
 * is invoked.
 */
package app.verano.ui

class DismissDialogAction2(
    val fragment: VeranoStatusFragment
) : () -> Unit {
    override fun invoke() {
        fragment.wifiSetDialog.dismiss()
    }
}
