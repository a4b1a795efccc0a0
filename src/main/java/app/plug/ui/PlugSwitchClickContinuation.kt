/*
 * A plug switch click in the scheduler tab only triggers a short vibration.
 */
package app.plug.ui

import app.base.vibrateDeviceShort

internal suspend fun PlugSchedulerTabFragment.plugSwitchClick() {
    vibrateDeviceShort()
}
