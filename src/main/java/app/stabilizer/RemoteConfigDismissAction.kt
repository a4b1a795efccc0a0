/*
 * Opens the holiday date picker with any saved holiday start and end dates, then closes vgDialog.
 */
package app.stabilizer

class RemoteConfigDismissAction(private val fragment: StabilizerSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        fragment.apply {
            showHolidayDatePicker(settings?.holidayModeStartDate, settings?.holidayModeEndDate)
            vgDialog.dismiss()
        }
    }
}
