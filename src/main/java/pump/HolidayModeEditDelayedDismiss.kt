package pump

import kotlinx.coroutines.delay

/** After a 500 ms delay, calls [PumpSmartSettingsFragment.showHolidayModeEditDialog] with the current dates and dismisses the dialog. */
class HolidayModeEditDelayedDismiss(
    private val fragment: PumpSmartSettingsFragment
) {
    suspend fun run() {
        // If the calling coroutine is cancelled during the wait, neither dialog call runs.
        delay(500L)
        // Null settings pass null for both dates.
        val settings = fragment.pumpSettings
        fragment.showHolidayModeEditDialog(
            settings?.holidayModeStartDate,
            settings?.holidayModeEndDate
        )
        fragment.vgDialog.dismiss()
    }
}
