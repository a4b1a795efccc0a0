package heater.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class OpenEnergyLimitSheetAction(private val owner: HeaterSettingsFragment) : Function0<Unit> {
    /**
     * The energy-limit coroutine is launched first, and the dialog is closed without waiting for it.
     */
    override operator fun invoke() {
        owner.lifecycleScope.launch { HeaterEnergyLimitCoroutine(owner)() }
        owner.vgDialog.dismiss()
    }
}
