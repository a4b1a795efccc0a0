package com.lorriro.smart.view.heater.iris

import app.alert.ScanState

/**
 * A function object that cancels the scan when it is run as a () -> Unit callback.
 */
class HeaterCancelScanAction(val activity: HeaterDashboardActivity) :
    () -> Unit {

    /**
     * Passes [ScanState.Cancelled] to the view model of [activity].
     */
    override fun invoke() {
        activity.viewModel.setMainState(ScanState.Cancelled)
    }
}
