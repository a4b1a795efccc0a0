/*
 * Supplies the demo TalviZo view model to the inherited details screen and skips its menu setup.
 */
package com.lorriro.smart.demo.dashboard.talvizo

import androidx.fragment.app.activityViewModels
import app.dashboard2.TalviZoDashboardViewModel
import app.talvizo.ui.InjectableDetailsFragment
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel

class DemoTalviZoDetailsFragment: InjectableDetailsFragment() {
    /**
     * Activity-scoped, so this instance is shared with other fragments of the same activity.
     */
    private val viewModel: DemoTalviZoDashboardViewModel by activityViewModels()
    override fun getDashboardViewModel(): TalviZoDashboardViewModel
        = viewModel

    override fun setupMenu() {
        //Do nothing
    }
}
