/*
 * Reopens the holiday date picker with the current fan state's start and end dates, then dismisses
 * the dialog.
 */
package app.fan.bldc

class ApplyAndDismissAction(private val fragment: BldcSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.showHolidayDatePicker(
            fragment.fanState?.holidayModeStartDate,
            fragment.fanState?.holidayModeEndDate
        )
        fragment.vgDialog.dismiss()
    }
}
