/*
 * Dialog action that dismisses the no-device dialog, then finishes the host activity.
 */
package app.fan.imagina

class DismissAndFinishAction(private val fragment: ImaginaFanListFragment) : Function0<Unit?> {
    override fun invoke() {
        fragment.noDeviceFoundDialog.dismiss()
        fragment.requireActivity().finish()
    }
}
