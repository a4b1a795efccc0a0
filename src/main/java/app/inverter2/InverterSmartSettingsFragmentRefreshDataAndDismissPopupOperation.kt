package app.inverter2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class InverterSmartSettingsFragmentRefreshDataAndDismissPopupOperation(
    val viewModel: InverterSmartSettingsFragment
) : Function0<Unit> {

    override fun invoke() {
        viewModel.applianceModeDialog.dismiss()
        // Launched in lifecycleScope, so refresh() below runs before this coroutine finishes.
        viewModel.lifecycleScope.launch {
            ApplianceModeCoroutine(viewModel).run()
        }
        viewModel.dashboardViewModel.toggleApplianceMode()
    }
}
