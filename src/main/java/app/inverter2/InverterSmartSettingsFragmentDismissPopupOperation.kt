package app.inverter2

class InverterSmartSettingsFragmentDismissPopupOperation(
    val context: InverterSmartSettingsFragment
) : Function0<Unit> {

    override fun invoke() {
        // Only closes the appliance-mode dialog, without refreshing the dashboard.
        context.applianceModeDialog.dismiss()
    }
}
