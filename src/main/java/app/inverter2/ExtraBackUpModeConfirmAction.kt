/*
 * Confirm action for the extra backup dialog: closes it, starts ApplianceModeCoroutine in the
 * fragment's lifecycle scope and toggles extra backup.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ExtraBackUpModeConfirmAction(val owner: InverterSmartSettingsFragment) : () -> Unit {
    override fun invoke() {
        owner.extraBackUpModeDialog.dismiss()
        owner.lifecycleScope.launch {
            ApplianceModeCoroutine(owner).run()
        }
        owner.dashboardViewModel.toggleExtraBackup()
    }
}
