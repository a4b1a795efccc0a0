/*
 * Click action that asks the dashboard view model to toggle the plug's power.
 */
package app.plug.ui

class PlugStatusRefreshAction(
    private val fragment: PlugStatusFragment
) : () -> Unit {
    override fun invoke() {
        fragment.dashboardViewModel.togglePower()
    }

}
