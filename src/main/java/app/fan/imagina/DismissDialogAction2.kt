package app.fan.imagina

/**
 * Dismisses the confirmation dialog of the imagina fan list
 */
class DismissDialogAction2(val fragment: ImaginaFanListFragment) : () -> Unit {
    override fun invoke() {
        // Closes the dialog without changing the fan list or pairing state.
        fragment.confirmationDialog.dismiss()
    }
}
