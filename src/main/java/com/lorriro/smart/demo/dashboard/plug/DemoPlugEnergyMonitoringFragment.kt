/*
 * Reuses the energy monitoring screen in the demo. sharedViewModel() hands the base fragment the
 * DemoPlugDashboardViewModel it shares with the hosting activity.
 */
package com.lorriro.smart.demo.dashboard.plug

import androidx.fragment.app.activityViewModels
import app.dashboard2.PlugDashboardViewModel
import com.lorriro.smart.view.plug.PlugEnergyMonitoringFragment
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel

class DemoPlugEnergyMonitoringFragment : PlugEnergyMonitoringFragment() {
    private val viewModel: DemoPlugDashboardViewModel by activityViewModels()

    override fun sharedViewModel(): PlugDashboardViewModel {
        return viewModel
    }
}
