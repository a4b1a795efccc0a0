package app.plug.ui

/**
 * Dismisses the dialog, then passes [enabled] to the dashboard view model.
 */
internal class DismissAndRefreshAction2(
    private val fragment: PlugSmartTabFragment,
    private val enabled: Boolean
) : () -> Unit {
    override fun invoke() {
        // Dismisses first, then sends the flag captured at construction.
        fragment.vgDialog.dismiss()
        fragment.dashboardViewModel.sendSensorCommand(enabled)
    }
}
