package pump

/**
 * Sends the toggle command through the dashboard view model, then dismisses the dialog.
 */
class DashboardDismissAction(
    private val fragment: PumpAutoSettingsFragment
) : () -> Unit {

    override fun invoke() {
        // The toggle is sent first. The dialog closes only after that call returns.
        fragment.dashboardViewModel.togglePowerCommand()
        fragment.getVgDialog().dismiss()
    }
}
