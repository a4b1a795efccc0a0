/*
 * When invoked, dismisses the owning scheduler tab fragment's vgDialog.
 */
package heater.ui

class HeaterSchedulerTabDismissAction(private val owner: HeaterSchedulerTabFragment) : Function0<Unit> {
    override operator fun invoke() {
        owner.vgDialog.dismiss()
    }
}
