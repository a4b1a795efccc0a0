/*
 * Binds the base class's sharedViewModel to the demo dashboard view model scoped to the host
 * activity.
 */
package app.heater.fragment

import androidx.fragment.app.activityViewModels
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DemoHeaterDashboardViewModel

@AndroidEntryPoint
class ResultFragment : HiltFragmentBaseF() {
    override val sharedViewModel by activityViewModels<DemoHeaterDashboardViewModel>()
}
