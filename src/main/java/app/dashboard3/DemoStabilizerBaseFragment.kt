/*
 * Supplies the activity-scoped DeviceControlViewModel as the dashboard view model of the inherited
 * usage tab, so this screen shares state with the other fragments of the same activity.
 */
package app.dashboard3

import androidx.fragment.app.activityViewModels
import app.dashboard2.StabilizerDashboardViewModel
import app.stabilizer.StabilizerUsageTabFragment
import dagger.hilt.android.AndroidEntryPoint
import demo.viewmodel.dashboard.DeviceControlViewModel

@AndroidEntryPoint
class DemoStabilizerBaseFragment : StabilizerUsageTabFragment() {

    private val viewModel: DeviceControlViewModel by activityViewModels()

    override fun getViewModel(): StabilizerDashboardViewModel {
        return viewModel
    }
}
