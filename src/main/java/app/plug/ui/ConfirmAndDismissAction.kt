/*
 * Resets the energy limit counter through the view model, then closes the dialog.
 */
package app.plug.ui

class ConfirmAndDismissAction(private val owner: PlugLimitSetTabFragment) : () -> Unit {
    override fun invoke() {
        owner.dashboardViewModel.resetEnergyLimitCounter()
        owner.vgDialog.dismiss()
    }
}
