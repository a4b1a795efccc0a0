package heater.ui

class HeaterSheetDismissAction(private val owner: HeaterSmartSettingsFragment) : Function0<Unit> {
    /**
     * Used as a dialog callback that only closes the dialog.
     */
    override operator fun invoke() {
        owner.vgDialog.dismiss()
    }
}
