/*
 * Concrete tab host fragment whose dashboard view model is activity-scoped, shared with other
 * fragments in that activity, and exposed through the base-type getter.
 */
package app.talvizo.ui

import androidx.fragment.app.activityViewModels
import app.dashboard2.TalviZoDashboardViewModel
import demo.viewmodel.dashboard.DemoTalviZoDashboardViewModel

class TalviZoHostFragment : InjectableHostFragment() {
    /**
     * Dashboard view model.
     */
    val viewModel: DemoTalviZoDashboardViewModel by activityViewModels()

    /**
     * Get dashboard view model.
     */
    override fun getDashboardViewModel(): TalviZoDashboardViewModel = viewModel
}
