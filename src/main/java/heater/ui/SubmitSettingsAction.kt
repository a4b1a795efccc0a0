/*
 * Handles the settings submit. It starts a short vibration, then either shows a network-error
 * snackbar or launches the energy-limit sheet, and in both cases dismisses the dialog.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import app.dialog.SnackbarDialog
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.base.vibrateDeviceShort

class SubmitSettingsAction(
    private val fragment: HeaterSettingsFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            fragment.vibrateDeviceShort()
        }
        val heaterStatus = fragment.heaterStatus
        // Both the energy-limit unit and duration must be present; if either or the status itself
        // is missing, only the error message is shown.
        if (heaterStatus?.energyLimitUnit == null || heaterStatus?.energyLimitDuration == null) {
            fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.network_error_common))
        } else {
            fragment.lifecycleScope.launch {
                EnergyLimitSheetCoroutine(fragment).run()
            }
        }
        // Dismissal runs at once, without waiting for the coroutines launched above.
        fragment.vgDialog.dismiss()
    }
}
