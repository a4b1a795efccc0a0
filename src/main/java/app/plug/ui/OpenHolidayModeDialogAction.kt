/*
 * Callback that opens the holiday-mode edit dialog with the helper sheet's dates, or nulls if it
 * is absent, then dismisses the dialog.
 */
package app.plug.ui

class OpenHolidayModeDialogAction(val fragment: PlugSmartTabFragment) : () -> Unit {
    override fun invoke() {
        fragment.showHolidayModeEditDialog(
            fragment.helperSheet?.holidayModeStartDate,
            fragment.helperSheet?.holidayModeEndDate
        )
        fragment.vgDialog.dismiss()
    }
}
