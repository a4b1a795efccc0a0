/*
 * Only gives a short vibration through BaseFragment; no fan state changes.
 */
package app.fan.bldc

import app.base.BaseFragment

internal suspend fun powerButtonClickJob(fan: BldcDashboardFragment2) {
    BaseFragment.vibrateDeviceShort(fan)
}
