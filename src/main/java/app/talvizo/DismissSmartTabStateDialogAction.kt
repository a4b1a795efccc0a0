package app.talvizo

/**
 * Dismisses the smart tab fragment's dialog.
 */
internal class DismissSmartTabStateDialogAction(
    private val smartTabFragment: TalviZoSmartTabFragment,
) : () -> Unit {
    override fun invoke() {
        // Only closes the dialog; nothing is sent and no state changes.
        smartTabFragment.vgDialog.dismiss()
    }
}
