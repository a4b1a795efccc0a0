package app.inverter2

/**
 * Dismisses the day-time load usage dialog.
 */
class DismissTabSheetAction(private val fragment: InverterReserveFragment) : () -> Unit {
    /**
     * Only closes the dialog. It neither refreshes views nor toggles a feature.
     */
    override fun invoke() {
        fragment.dayTimeLoadUsageDialog.dismiss()
    }
}
