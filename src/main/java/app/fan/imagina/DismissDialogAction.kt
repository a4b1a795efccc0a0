/*
 * Callable action that dismisses the fan list fragment's pairing-failed dialog when invoked.
 */
package app.fan.imagina

internal class DismissDialogAction(private val fragment: ImaginaFanListFragment) : () -> Unit {
    override fun invoke() = fragment.pairingFailedDialog.dismiss()
}
