package app.plug.ui

/**
 * Dismisses the vgDialog instance on the receiver.
 */
internal class DismissDialogAction3(
    private val fragment: PlugSmartTabFragment
) : () -> Unit {
    override fun invoke() {
        // Only dismisses the dialog; nothing is sent to the view model.
        fragment.vgDialog.dismiss()
    }
}
