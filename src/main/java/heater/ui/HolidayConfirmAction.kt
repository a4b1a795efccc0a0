/*
 * A no-argument callback that opens the holiday date sheet with the current status dates, then
 * dismisses vgDialog.
 */
package heater.ui

class HolidayConfirmAction(
    private val fragment: HeaterSettingsFragment
) : Function0<Unit> {
    override fun invoke() {
        val status = fragment.heaterStatus
        fragment.showHolidayModeDialog(
            status?.holidayModeStartDate,
            status?.holidayModeEndDate
        )
        fragment.vgDialog.dismiss()
    }
}
