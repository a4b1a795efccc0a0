/*
 * Confirmation callback that gives a short vibration, toggles the pump power command through the
 * view model and closes the fragment's dialog.
 */
package pump

import app.base.vibrateDeviceShort
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AutoModeConfirmAction(
  private val fragment: PumpStatusFragment
) : () -> Unit {

  override fun invoke() {
    with(fragment) {
      lifecycleScope.launch {
        vibrateDeviceShort()
      }
      dashboardViewModel.togglePowerCommand()
      vgDialog.dismiss()
    }
  }
}
