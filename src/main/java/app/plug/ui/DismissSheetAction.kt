/*
 * Callback that, when invoked, dismisses the smart tab fragment's vgDialog.
 */
package app.plug.ui

class DismissSheetAction(private val fragment: PlugSmartTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.vgDialog.dismiss()
    }
}
