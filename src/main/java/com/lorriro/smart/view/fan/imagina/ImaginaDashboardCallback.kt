package com.lorriro.smart.view.fan.imagina

import app.ui.state.DeviceEvent

/**
 * A function object, so it can be passed wherever a () -> Unit callback is expected.
 */
class ImaginaDashboardCallback(val activity: ImaginaDashboardActivity) :
    () -> Unit {

    /**
     * Posts [DeviceEvent.ScanLeDevices] to the activity's scan view model.
     */
    override fun invoke() {
        val code = ImaginaDashboardActivity.INITIAL_INDEX
        activity.getScanViewModel().postCommunicationState(DeviceEvent.ScanLeDevices)
    }
}
