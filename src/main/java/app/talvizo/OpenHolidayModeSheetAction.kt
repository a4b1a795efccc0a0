package app.talvizo

/**
 * Opens the holiday mode bottom sheet with the switch's current holiday dates
 * and dismisses the dialog.
 */
internal class OpenHolidayModeSheetAction(
    private val smartTabFragment: TalviZoSmartTabFragment,
) : () -> Unit {
    override fun invoke() {
        // If switchState is null, both dates are passed as null.
        val minDate = smartTabFragment.switchState?.holidayModeStartDate
        val maxDate = smartTabFragment.switchState?.holidayModeEndDate
        smartTabFragment.showHolidayModeBottomSheet(minDate, maxDate)
        // The sheet is opened before the dialog is dismissed.
        smartTabFragment.vgDialog.dismiss()
    }
}
