package app.talvizo

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.base.vibrateDeviceShort

/**
 * Confirms the holiday mode on/off dialog: vibrates, asks the view model
 * to apply the change and dismisses the dialog.
 */
internal class HolidayModeConfirmAction(
    private val smartTabFragment: TalviZoSmartTabFragment,
) : () -> Unit {
    override fun invoke() {
        // All three steps run in order inside the lifecycle scope. The dialog is dismissed only
        // after endHolidayMode returns, and cancellation skips whatever has not run yet.
        smartTabFragment.lifecycleScope.launch {
            smartTabFragment.vibrateDeviceShort()
            smartTabFragment.dashboardViewModel.endHolidayMode()
            smartTabFragment.vgDialog.dismiss()
        }
    }
}
