/*
 * A callback that closes the appliance-mode dialog, refreshes through ApplianceModeCoroutine and
 * toggles appliance mode.
 */
package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class InverterSmartSettingsFragmentRefreshDataAndDismissPopupOperation(
    val fragment: InverterSmartSettingsFragment
) : Function0<Unit> {

    override fun invoke() {
        fragment.applianceModeDialog.dismiss()
        fragment.lifecycleScope.launch {
            ApplianceModeCoroutine(fragment).run()
        }
        // Runs right after launch returns, not after the coroutine finishes.
        fragment.dashboardViewModel.toggleApplianceMode()
    }
}
