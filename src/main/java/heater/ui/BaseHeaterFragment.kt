package heater.ui

import app.base.BaseFragment

/**
 * Base of the Iris screens that act on the activity's heater view model, which each subclass
 * names as [irisViewModel].
 */
abstract class BaseHeaterFragment : BaseFragment() {
    abstract val irisViewModel: HeaterDashboardViewModel
}
