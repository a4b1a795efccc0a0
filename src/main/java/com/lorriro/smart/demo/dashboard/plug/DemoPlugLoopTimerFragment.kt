/*
 * Reuses the plug loop-timer screen unchanged, except that its shared view model is the
 * activity-scoped demo plug dashboard view model.
 */
package com.lorriro.smart.demo.dashboard.plug

import androidx.fragment.app.activityViewModels
import app.dashboard2.PlugDashboardViewModel
import com.lorriro.smart.view.plug.PlugLoopTimerFragment
import demo.viewmodel.dashboard.DemoPlugDashboardViewModel

class DemoPlugLoopTimerFragment : PlugLoopTimerFragment() {

    override fun sharedViewModel(): PlugDashboardViewModel = activityViewModels<DemoPlugDashboardViewModel>().value

}
