/*
 * Vibrates briefly, then launches the energy-limit sheet in the fragment's lifecycle scope only if
 * the heater status has both a limit unit and a duration; otherwise shows the common network-error
 * snackbar.
 */
package heater.ui

import androidx.lifecycle.lifecycleScope
import com.lorriro.smartv2.R
import kotlinx.coroutines.launch
import app.base.vibrateDeviceShort

class HeaterEnergyLimitCoroutine(
        private val fragment: HeaterSettingsFragment,
)
{
    suspend operator fun invoke()
    {
        fragment.vibrateDeviceShort()
        val status = fragment.heaterStatus
        if (status?.energyLimitUnit != null && status.energyLimitDuration != null) {
            fragment.lifecycleScope.launch {
                EnergyLimitSheetCoroutine(fragment).run()
            }
        } else {
            fragment.vgSnackbar.showMessage(message = fragment.getString(R.string.network_error_common))
        }
    }
}
