/*
 * Closes the owner's vgDialog, then calls sendLoopTimerOff on its view model.
 */
package app.plug.ui

class DismissAndRefreshAction(private val owner: PlugSmartTabFragment) : () -> Unit {

    override fun invoke() {
        owner.vgDialog.dismiss()
        owner.dashboardViewModel.sendLoopTimerOff()
    }
}
