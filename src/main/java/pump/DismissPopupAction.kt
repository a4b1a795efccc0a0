/*
 * Callback that closes the scheduler tab fragment's vgDialog when it is invoked.
 */
package pump

class DismissPopupAction(private val dialogFragment: PumpSchedulerTabFragment) : () -> Unit {
    override fun invoke() {
        dialogFragment.vgDialog.dismiss()
    }
}
