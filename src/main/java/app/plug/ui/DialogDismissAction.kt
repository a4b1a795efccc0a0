package app.plug.ui

/**
 * Dismisses the dialog hosted from the smart tab.
 */
internal class DialogDismissAction(private val fragment: PlugSmartTabFragment) : () -> Unit {
    override fun invoke() {
        // Only dismisses the dialog; the smart tab stays on screen.
        fragment.vgDialog.dismiss()
    }
}
