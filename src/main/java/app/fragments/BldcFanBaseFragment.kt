/*
 * Gives the inherited smart-settings screen its dashboard view model. The model is taken from the
 * hosting activity's store, so this fragment and other fragments asking the activity for the same
 * class share one instance.
 */
package app.fragments

import androidx.fragment.app.createViewModelLazy
import demo.viewmodel.dashboard.DemoBldcFanDashboardViewModel
import app.dashboard2.BldcFanDashboardViewModel

class BldcFanBaseFragment : HiltBldcSmartSettingsFragment() {
    private val bldcViewModel: DemoBldcFanDashboardViewModel by
        createViewModelLazy(
            viewModelClass = DemoBldcFanDashboardViewModel::class,
            storeProducer = { requireActivity().viewModelStore },
            extrasProducer = { requireActivity().defaultViewModelCreationExtras },
            factoryProducer = { requireActivity().defaultViewModelProviderFactory }
        )
    override  fun getDashboardViewModel(): BldcFanDashboardViewModel {
        return bldcViewModel
    }
}
